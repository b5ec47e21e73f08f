/*
 * Ranged maid task for musketmod guns. Its brain tasks pick a target only while a gun is held,
 * drop it when the gun is gone or the target is beyond the current range, and let
 * MusketShootBehavior handle positioning, reloading from cartridges and firing.
 * performRangedAttack stays empty because firing happens in that behaviour's tick. The range for
 * searching, dropping, advancing and firing comes from currentRange on each call, so swapping to
 * or from a blunderbuss changes all of them together. The riding list leaves out walking and
 * strafing.
 */
package com.ixsatix.maidmusket;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidAttackStrafingTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidRangedWalkToTarget;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitSounds;
import com.github.tartaricacid.touhoulittlemaid.util.SoundUtil;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import ewewukek.musketmod.BlunderbussItem;
import ewewukek.musketmod.GunItem;
import ewewukek.musketmod.Items;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.behavior.StartAttacking;
import net.minecraft.world.entity.ai.behavior.StopAttackingIfTargetInvalid;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * 枪械射击任务 —— 实现 IRangedAttackTask 接口。
 * <p>
 * 包含瞄准、距离控制与从背包消耗弹药。
 */
public class MusketTask implements IRangedAttackTask {

    public static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath(MaidMusket.MODID, "musket_task");

    // ------------------------------------------------------------------
    // 1. 基本属性
    // ------------------------------------------------------------------

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public ItemStack getIcon() {
        return Items.MUSKET.getDefaultInstance();
    }

    @Nullable
    @Override
    public SoundEvent getAmbientSound(EntityMaid maid) {
        return SoundUtil.attackSound(maid, InitSounds.MAID_RANGE_ATTACK.get(), 0.5F);
    }

    // ------------------------------------------------------------------
    // 2. Brain Tasks
    // ------------------------------------------------------------------

    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        // Targets are acquired only while a gun is held in either hand. The drop condition clears
        // the target once the maid has no gun, or the target is farther than searchRadius, which
        // follows the held gun type.
        BehaviorControl<EntityMaid> startAttack = StartAttacking.create(this::isHoldingMusket, IRangedAttackTask::findFirstValidAttackTarget);
        BehaviorControl<EntityMaid> stopAttack = StopAttackingIfTargetInvalid.create(target -> !isHoldingMusket(maid) || farAway(target, maid));
        BehaviorControl<EntityMaid> walkToTarget = MaidRangedWalkToTarget.create(0.8F);
        MaidAttackStrafingTask strafing = new MaidAttackStrafingTask();
        MusketShootBehavior shoot = new MusketShootBehavior();
        // All five behaviours share priority 5. The shoot behaviour requires ATTACK_TARGET to be
        // present, so it has nothing to do until startAttack sets a target.
        return Lists.newArrayList(
                Pair.of(5, startAttack),
                Pair.of(5, stopAttack),
                Pair.of(5, walkToTarget),
                Pair.of(5, strafing),
                Pair.of(5, shoot)
        );
    }

    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createRideBrainTasks(EntityMaid maid) {
        // The riding variant keeps only target selection, target dropping and shooting, although
        // the shoot behaviour still writes WALK_TARGET memories while the maid is mounted.
        BehaviorControl<EntityMaid> startAttack = StartAttacking.create(this::isHoldingMusket, IRangedAttackTask::findFirstValidAttackTarget);
        BehaviorControl<EntityMaid> stopAttack = StopAttackingIfTargetInvalid.create(target -> !isHoldingMusket(maid) || farAway(target, maid));
        MusketShootBehavior shoot = new MusketShootBehavior();
        return Lists.newArrayList(
                Pair.of(5, startAttack),
                Pair.of(5, stopAttack),
                Pair.of(5, shoot)
        );
    }

    // ------------------------------------------------------------------
    // 3. 攻击相关
    // ------------------------------------------------------------------

    @Override
    public void performRangedAttack(EntityMaid shooter, LivingEntity target, float distanceFactor) {
        // 实际射击在 MusketShootBehavior.tick 中执行
    }

    @Override
    public boolean canSee(EntityMaid maid, LivingEntity target) {
        // Picks the blunderbuss or general range config by the held gun, the same choice
        // currentRange makes.
        return IRangedAttackTask.targetConditionsTest(
                maid, target,
                (isHoldingBlunderbuss(maid)
                        ? MaidMusketConfig.BLUNDERBUSS_RANGE
                        : MaidMusketConfig.SHOOTING_RANGE));
    }

    @Override
    public AABB searchDimension(EntityMaid maid) {
        // With a gun held, the search box is either the restriction centre point or the maid's
        // bounding box, grown by the current range on every side; the default 48 reaches 48 blocks
        // out. Without a gun, the interface default applies.
        if (isHoldingMusket(maid)) {
            float searchRange = searchRadius(maid);
            if (maid.hasRestriction()) {
                return new AABB(maid.getRestrictCenter()).inflate(searchRange);
            }
            return maid.getBoundingBox().inflate(searchRange);
        }
        return IRangedAttackTask.super.searchDimension(maid);
    }

    @Override
    public float searchRadius(EntityMaid maid) {
        return currentRange(maid);
    }

    @Override
    public List<Pair<String, Predicate<EntityMaid>>> getConditionDescription(EntityMaid maid) {
        // These are the task conditions: has_musket checks either hand, and has_ammo looks for a
        // CARTRIDGE in the available inventory.
        return Lists.newArrayList(Pair.of("has_musket", this::isHoldingMusket), Pair.of("has_ammo", this::hasAmmo));
    }

    @Override
    public boolean isWeapon(EntityMaid maid, ItemStack stack) {
        // Any GunItem counts as a weapon, blunderbusses included.
        return stack.getItem() instanceof GunItem;
    }

    // ------------------------------------------------------------------
    // 4. 内部逻辑
    // ------------------------------------------------------------------

    private boolean isHoldingMusket(EntityMaid maid) {
        return MusketHelper.isHoldingMusket(maid);
    }

    /** 手持雷筒（霰弹枪）？ */
    private static boolean isHoldingBlunderbuss(EntityMaid maid) {
        // This uses the stack chosen by getMusketStack, main hand first, so an off-hand
        // blunderbuss counts only when the main hand holds no gun.
        ItemStack stack = MusketHelper.getMusketStack(maid);
        return !stack.isEmpty() && stack.getItem() instanceof BlunderbussItem;
    }

    /** 按当前手持枪决定的最大射击/索敌距离：霰弹枪用短距离。 */
    public static float currentRange(EntityMaid maid) {
        // The value is read on every call. With the default config, a blunderbuss gives 12 and any
        // other gun gives 48.
        return isHoldingBlunderbuss(maid)
                ? MaidMusketConfig.BLUNDERBUSS_RANGE.get()
                : MaidMusketConfig.SHOOTING_RANGE.get();
    }

    /**
     * 女仆背包是否有弹药？
     */
    private boolean hasAmmo(EntityMaid maid) {
        return findAmmoSlot(maid) >= 0;
    }

    /**
     * 在女仆背包中查找弹药槽位。
     */
    private int findAmmoSlot(EntityMaid maid) {
        // Slots are scanned in order, and the first slot holding a CARTRIDGE is returned; -1 means
        // none, which hasAmmo and consumeAmmo both rely on.
        IItemHandler inv = maid.getAvailableInv(true);
        for (int i = 0; i < inv.getSlots(); i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (stack.getItem() == Items.CARTRIDGE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从女仆背包中消耗一颗弹药。
     */
    private void consumeAmmo(EntityMaid maid) {
        // The inventory is scanned again right before extracting, and with no cartridge nothing is
        // removed. Passing false as the last argument makes the extraction real rather than
        // simulated.
        int slot = findAmmoSlot(maid);
        if (slot >= 0) {
            IItemHandler inv = maid.getAvailableInv(true);
            inv.extractItem(slot, 1, false);
        }
    }

    /**
     * 目标是否超出索敌范围（会被 StopAttackingIfTargetInvalid 清除）。
     */
    private boolean farAway(LivingEntity target, EntityMaid maid) {
        // Straight-line distance is compared with searchRadius. With the defaults, a musket holder
        // drops a target 49 blocks away, and a blunderbuss holder drops one 13 blocks away.
        return maid.distanceTo(target) > searchRadius(maid);
    }

    // ==================================================================
    // 5. 自定义枪械射击行为（开始使用物品装弹，装好后射击）
    // ==================================================================

    private static class MusketShootBehavior extends Behavior<EntityMaid> {
        /**
         * seeTime counts consecutive ticks with line of sight upward and ticks without it
         * downward. Any flip of visibility restarts it at zero.
         */
        private int seeTime;
        /**
         * attackTime is a cooldown in ticks, decremented only while no item is in use. Firing sets
         * it to 10, and the starting value of -1 lets the very first tick pass the check.
         */
        private int attackTime = -1;
        /**
         * These are the distance bands in blocks: under 5 the maid backs off, above 16 and below
         * the current range it advances, and otherwise it stands still.
         */
        private static final float MIN_DISTANCE = 5.0F;     // 自动后撤触发距离
        private static final float OPTIMAL_DISTANCE = 12.0F; // 推进目标距离
        private static final float ADVANCE_TRIGGER = 16.0F;  // 超过此距离才推进

        public MusketShootBehavior() {
            // The behaviour runs only while an attack target is in memory, and 1200 is the
            // duration in ticks handed to Behavior.
            super(ImmutableMap.of(
                    MemoryModuleType.LOOK_TARGET, MemoryStatus.REGISTERED,
                    MemoryModuleType.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT),
                    1200
            );
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
            // A target and a gun in either hand are both required. canStillUse reuses this check,
            // so losing the gun ends the run.
            return maid.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).isPresent()
                    && MusketHelper.isHoldingMusket(maid);
        }

        @Override
        protected boolean canStillUse(ServerLevel level, EntityMaid maid, long gameTime) {
            return maid.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET)
                    && checkExtraStartConditions(level, maid);
        }

        @Override
        protected void start(ServerLevel level, EntityMaid maid, long gameTime) {
            // The swinging-arms pose is raised once, when the behaviour starts.
            maid.setSwingingArms(true);
        }

        @Override
        protected void tick(ServerLevel level, EntityMaid maid, long gameTime) {
            maid.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).ifPresent(target -> {
                // 面向目标
                maid.getLookControl().setLookAt(target.getX(), target.getY(), target.getZ());

                // Trace with a musket and the default range of 48: at distance 3 the maid
                // retreats, at 10 she stands, at 30 she advances, and at 50 she stands because the
                // target is past the range.
                double distance = maid.distanceTo(target);
                if (distance < MIN_DISTANCE) {
                    // 太近：往远离目标的方向后撤
                    Vec3 awayDir = new Vec3(
                            maid.getX() - target.getX(), 0,
                            maid.getZ() - target.getZ()
                    ).normalize();
                    Vec3 retreatPoint = maid.position().add(awayDir.scale(MIN_DISTANCE));
                    BehaviorUtils.setWalkAndLookTargetMemories(maid,
                            BlockPos.containing(retreatPoint.x, retreatPoint.y, retreatPoint.z),
                            0.8F, 0);
                } else if (distance > ADVANCE_TRIGGER && distance < currentRange(maid)) {
                    // 太远：往目标方向推进到最佳位置
                    Vec3 toTarget = new Vec3(
                            target.getX() - maid.getX(), 0,
                            target.getZ() - maid.getZ()
                    ).normalize();
                    // The stop point lies 12 blocks short of the target on the horizontal line
                    // from the maid. For example, a target 30 blocks due east gives a point 18
                    // blocks east of the maid. The close-enough distance of 2 lets her halt near
                    // that point.
                    Vec3 stopPoint = new Vec3(target.getX(), target.getY(), target.getZ())
                            .subtract(toTarget.scale(OPTIMAL_DISTANCE));
                    BehaviorUtils.setWalkAndLookTargetMemories(maid,
                            BlockPos.containing(stopPoint.x, stopPoint.y, stopPoint.z),
                            0.8F, 2);
                } else {
                    // 距离合适：停下
                    maid.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                }

                boolean canSee = maid.canSee(target);
                // The counter is reset before it is stepped, so it reads +n after n visible ticks
                // and -n after n hidden ticks.
                if (canSee != this.seeTime > 0) {
                    this.seeTime = 0;
                }
                if (canSee) {
                    ++this.seeTime;
                } else {
                    --this.seeTime;
                }

                // The gun is found main hand first, as in getMusketStack. With no gun in either
                // hand, the tick ends after the movement and sight bookkeeping.
                ItemStack gunStack = maid.getMainHandItem();
                if (!(gunStack.getItem() instanceof GunItem)) {
                    gunStack = maid.getOffhandItem();
                    if (!(gunStack.getItem() instanceof GunItem)) return;
                }
                GunItem gun = (GunItem) gunStack.getItem();

                // While a load is in progress, more than 60 hidden ticks cancel it. Once isLoaded
                // reports true and the target is visible, using the item stops and the gun fires
                // at once.
                if (maid.isUsingItem()) {
                    if (!canSee && this.seeTime < -60) {
                        maid.stopUsingItem();
                    } else if (canSee && GunItem.isLoaded(gunStack)) {
                        maid.stopUsingItem();
                        Vec3 direction = gun.aimAt(maid, target);
                        // The smoke comes from the main arm when the gun is in the main hand, and
                        // from the opposite arm otherwise.
                        Vec3 smokeOffset = gun.smokeOffsetFor(maid, gunStack == maid.getMainHandItem() ? maid.getMainArm() : maid.getMainArm().getOpposite());
                        gun.fire(maid, gunStack, direction, smokeOffset);
                        maid.playSound(gun.fireSound(gunStack), 3.5F, 1.0F);
                        // The loaded flag is cleared so that the next idle pass starts a reload,
                        // after the 10-tick cooldown set here.
                        GunItem.setLoaded(gunStack, false);
                        this.attackTime = 10;
                    }
                } else if (--this.attackTime <= 0 && this.seeTime >= -60) {
                    // This runs only when no item is in use, the cooldown has expired, and the
                    // target has not been hidden for more than 60 ticks. An unloaded gun takes one
                    // cartridge and starts item use with the hand holding the gun; without a
                    // cartridge, nothing happens this tick.
                    if (!GunItem.isLoaded(gunStack)) {
                        // 未装弹时，从背包消耗一颗弹药并用持枪的手开始装弹
                        if (hasAmmo(maid)) {
                            consumeAmmo(maid);
                            maid.startUsingItem(gunStack == maid.getMainHandItem()
                                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
                        }
                    } else if (canSee && distance <= currentRange(maid)) {
                        // A gun that is already loaded fires only at a visible target within the
                        // current range; otherwise it stays loaded and waits.
                        Vec3 direction = gun.aimAt(maid, target);
                        Vec3 smokeOffset = gun.smokeOffsetFor(maid, gunStack == maid.getMainHandItem() ? maid.getMainArm() : maid.getMainArm().getOpposite());
                        gun.fire(maid, gunStack, direction, smokeOffset);
                        maid.playSound(gun.fireSound(gunStack), 3.5F, 1.0F);
                        GunItem.setLoaded(gunStack, false);
                        this.attackTime = 10;
                    }
                }
            });
        }

        @Override
        protected void stop(ServerLevel level, EntityMaid maid, long gameTime) {
            // The counters are reset so the next run starts with fresh sight tracking and an
            // immediate attack check, and any load in progress is cancelled.
            this.seeTime = 0;
            this.attackTime = -1;
            maid.stopUsingItem();
        }

        /**
         * This repeats the outer scan because a static nested class cannot call MusketTask's
         * instance methods without an instance.
         */
        private boolean hasAmmo(EntityMaid maid) {
            IItemHandler inv = maid.getAvailableInv(true);
            for (int i = 0; i < inv.getSlots(); i++) {
                if (inv.getStackInSlot(i).getItem() == Items.CARTRIDGE) {
                    return true;
                }
            }
            return false;
        }

        /**
         * One cartridge is removed from the first slot holding any, and the loop then stops. With
         * no cartridge, the loop ends without changing anything.
         */
        private void consumeAmmo(EntityMaid maid) {
            IItemHandler inv = maid.getAvailableInv(true);
            for (int i = 0; i < inv.getSlots(); i++) {
                if (inv.getStackInSlot(i).getItem() == Items.CARTRIDGE) {
                    inv.extractItem(i, 1, false);
                    break;
                }
            }
        }
    }
}
