/*
 * Plugs a gun-based ranged combat task into the maid AI. The brain task lists pair target
 * acquisition and a distance-based target drop with TLM walking and strafing, then hand shooting
 * to the nested MusketShootBehavior. The held gun picks one range, the blunderbuss setting or
 * shootingRange, and that range feeds target checks, the search box, the drop test and the
 * behaviour's advance and fire checks. The behaviour keeps per-run counters seeTime and
 * attackTime, loads a gun by spending one cartridge and using the item, and fires through GunItem
 * once the stack reports it is loaded.
 */
package com.ixsatix.maidmusket;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidAttackStrafingTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidRangedWalkToTarget;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitSounds;
import com.github.tartaricacid.touhoulittlemaid.util.ItemsUtil;
import com.github.tartaricacid.touhoulittlemaid.util.SoundUtil;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import lufurrius.musketmod.BlunderbussItem;
import lufurrius.musketmod.GunItem;
import lufurrius.musketmod.Items;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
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
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * 女仆远程任务，使用 MusketMod 的火枪。
 * 战斗保留 TLM 的寻路行走 + Strafing 走位，
 * 开火由 {@link MusketShootBehavior} 复用 GunItem 逻辑。
 */
public class MusketTask implements IRangedAttackTask {

    public static final Identifier UID = Identifier.fromNamespaceAndPath(MaidMusket.MODID, "musket_task");

    @Override
    public Identifier getUid() {
        return UID;
    }

    @Override
    public ItemStack getIcon() {
        // The icon is always the plain musket, whatever gun the maid holds.
        return Items.MUSKET.getDefaultInstance();
    }

    @Nullable
    @Override
    public SoundEvent getAmbientSound(EntityMaid maid) {
        return SoundUtil.attackSound(maid, InitSounds.MAID_RANGE_ATTACK.get(), 0.5F);
    }

    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        // A new attack only starts while a gun is held, and it takes TLM's first valid attack
        // target.
        BehaviorControl<EntityMaid> startAttack = StartAttacking.create(
                (level, entity) -> isHoldingMusket(entity),
                (level, entity) -> IRangedAttackTask.findFirstValidAttackTarget(entity));
        // Drops the target once no gun is held or the target is beyond the current range; the
        // lambda tests the maid captured from createBrainTasks, not the target argument's owner.
        BehaviorControl<EntityMaid> stopAttack = StopAttackingIfTargetInvalid.create(
                (level, target) -> !isHoldingMusket(maid) || farAway(target, maid));

        // 复用 TLM 的寻路向目标推进
        BehaviorControl<EntityMaid> walkToTarget = MaidRangedWalkToTarget.create(0.8F);
        // 战斗走位
        BehaviorControl<EntityMaid> strafing = new MaidAttackStrafingTask();

        // 开火由 MusketShootBehavior 复用 GunItem 逻辑
        BehaviorControl<EntityMaid> shoot = new MusketShootBehavior();

        // All five tasks share priority 5; the shoot behaviour's tick sets or erases WALK_TARGET
        // every tick, alongside the TLM walk and strafe tasks.
        return Lists.newArrayList(
                Pair.of(5, startAttack),
                Pair.of(5, stopAttack),
                Pair.of(5, walkToTarget),
                Pair.of(5, strafing),
                Pair.of(5, shoot));
    }

    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createRideBrainTasks(EntityMaid maid) {
        BehaviorControl<EntityMaid> startAttack = StartAttacking.create(
                (level, entity) -> isHoldingMusket(entity),
                (level, entity) -> IRangedAttackTask.findFirstValidAttackTarget(entity));
        BehaviorControl<EntityMaid> stopAttack = StopAttackingIfTargetInvalid.create(
                (level, target) -> !isHoldingMusket(maid) || farAway(target, maid));
        BehaviorControl<EntityMaid> shoot = new MusketShootBehavior();

        // The riding list keeps acquisition, drop and firing but has no walking or strafing tasks.
        return Lists.newArrayList(
                Pair.of(5, startAttack),
                Pair.of(5, stopAttack),
                Pair.of(5, shoot));
    }

    @Override
    public void performRangedAttack(EntityMaid shooter, LivingEntity target, float distanceFactor) {
        // 开火由 MusketShootBehavior 处理，此处留空。
    }

    @Override
    public boolean canSee(EntityMaid maid, LivingEntity target) {

        // 霰弹枪使用更短的射程。
        return IRangedAttackTask.targetConditionsTest(maid, target,
                isHoldingBlunderbuss(maid) ? MaidMusketConfig.BLUNDERBUSS_RANGE : MaidMusketConfig.SHOOTING_RANGE);
    }

    @Override public AABB searchDimension(EntityMaid maid) {
        // 持枪时以当前射程为半径扫描，有家时以家为中心。
        if (isHoldingMusket(maid)) {
            float searchRange = searchRadius(maid);
            if (maid.hasHome()) {
                // The box of a single block position is one block wide, so with range 48 it spans
                // 97 blocks per axis around home; without a gun the default TLM box is used.
                return new AABB(maid.getHomePosition()).inflate(searchRange);
            }
            return maid.getBoundingBox().inflate(searchRange);
        }
        return IRangedAttackTask.super.searchDimension(maid);
    }

    @Override
    public float searchRadius(EntityMaid maid) {
        // Returning currentRange keeps the search box and the farAway drop check on the same
        // distance.
        return currentRange(maid);
    }

    @Override
    public List<Pair<String, Predicate<EntityMaid>>> getConditionDescription(EntityMaid maid) {
        return Lists.newArrayList(
                Pair.of("has_musket", this::isHoldingMusket),
                Pair.of("has_ammo", this::hasAmmo));
    }

    @Override
    public boolean isWeapon(EntityMaid maid, ItemStack stack) {
        // Any GunItem stack counts as a weapon, blunderbuss included.
        return stack.getItem() instanceof GunItem;
    }

    // ====== 辅助 ======

    private boolean isHoldingMusket(EntityMaid maid) {
        return MusketHelper.isHoldingMusket(maid);
    }

    /** 女仆当前是否手持雷筒（霰弹枪）。 */
    private static boolean isHoldingBlunderbuss(EntityMaid maid) {
        // Because getMusketStack prefers the main hand, a musket in the main hand with a
        // blunderbuss in the offhand gives false here.
        ItemStack stack = MusketHelper.getMusketStack(maid);
        return !stack.isEmpty() && (stack.getItem() instanceof BlunderbussItem);
    }

    /**
     * 当前所持枪械对应的最大射击/索敌距离（格）。霰弹枪走更短的 {@code blunderbussRange}，
     * 其余火绳枪走 {@code shootingRange}。供索敌与 {@link MusketShootBehavior#tick}（开火/推进判定）统一使用。
     */
    public static float currentRange(EntityMaid maid) {
        // With default config, a blunderbuss gives 12 and any other gun gives 48; with no gun
        // held, the stack is empty and the result is 48.
        return isHoldingBlunderbuss(maid) ? MaidMusketConfig.BLUNDERBUSS_RANGE.get() : MaidMusketConfig.SHOOTING_RANGE.get();
    }

    private boolean hasAmmo(EntityMaid maid) {
        // A negative slot index means no cartridge was found.
        return findAmmoSlot(maid) >= 0;
    }

    private int findAmmoSlot(EntityMaid maid) {
        return ItemsUtil.findStackSlot(maid.getAvailableInv(true),
                stack -> stack.getItem() == Items.CARTRIDGE);
    }

    private void consumeAmmo(EntityMaid maid) {
        // Takes one cartridge from the first matching slot, and takes nothing if there is none;
        // the extraction sticks because the root transaction is committed before
        // try-with-resources closes it.
        int slot = findAmmoSlot(maid);
        if (slot >= 0) {
            try (Transaction tx = Transaction.openRoot()) {
                ItemsUtil.extractItem(maid.getAvailableInv(true), slot, 1, false, tx);
                tx.commit();
            }
        }
    }

    private boolean farAway(LivingEntity target, EntityMaid maid) {
        // Strictly greater, so at range 12 a target 12.5 blocks away is dropped and one exactly 12
        // away is kept.
        return maid.distanceTo(target) > searchRadius(maid);
    }

    /**
     * A static twin of findAmmoSlot, so the static nested behaviour can find a cartridge slot
     * without a task instance.
     */
    static int findAmmoSlotStatic(EntityMaid maid) {
        return ItemsUtil.findStackSlot(maid.getAvailableInv(true),
                stack -> stack.getItem() == Items.CARTRIDGE);
    }

    // ==================== 开火行为 ====================

    /**
     * 复用 MusketMod GunItem 的开火逻辑：
     * - 瞄准目标调用 {@code GunItem.fire()}
     * - 射击后等待 10 tick 再重新装弹
     */
    private static class MusketShootBehavior extends Behavior<EntityMaid> {

        /**
         * A signed streak counter: positive counts consecutive ticks with the target in sight,
         * negative counts ticks without it.
         */
        private int seeTime;
        /**
         * Cooldown in ticks before the next load or shot; it starts at -1 so the first tick can
         * act at once.
         */
        private int attackTime = -1;

        /** 目标近于此距离时后退（格） */
        private static final float MIN_DISTANCE = 5.0F;
        /** 推进时在目标前停下的距离（格） */
        private static final float OPTIMAL_DISTANCE = 12.0F;
        /** 超过此距离时向目标推进（格） */
        private static final float ADVANCE_TRIGGER = 16.0F;

        /**
         * Needs ATTACK_TARGET present and LOOK_TARGET registered; 1200 is the run's tick limit,
         * after which stop resets the counters and the behaviour may start again.
         */
        public MusketShootBehavior() {
            super(ImmutableMap.of(
                    MemoryModuleType.LOOK_TARGET, MemoryStatus.REGISTERED,
                    MemoryModuleType.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT), 1200);
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
            // canStillUse repeats this check, so losing the target or the gun ends the run and
            // triggers stop.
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
            maid.setAggressive(true);
        }

        @Override
        protected void tick(ServerLevel level, EntityMaid maid, long gameTime) {
            maid.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).ifPresent(target -> {
                maid.getLookControl().setLookAt(target.getX(), target.getY(), target.getZ());

                // ==== 走位控制 ====
                double distance = maid.distanceTo(target);
                // Retreat example: maid at x=0, target at x=3, distance 3 is under 5, so awayDir
                // is (-1,0,0) and the walk target is x=-5 with closeness 0.
                if (distance < MIN_DISTANCE) {
                    // 太近：向远离目标方向后退
                    Vec3 awayDir = new Vec3(maid.getX() - target.getX(), 0, maid.getZ() - target.getZ()).normalize();
                    Vec3 retreatPoint = maid.position().add(awayDir.scale(MIN_DISTANCE));
                    // The point is rounded down to the block that holds it, so -3.7 becomes -4.
                    BehaviorUtils.setWalkAndLookTargetMemories(maid, BlockPos.containing(retreatPoint.x, retreatPoint.y, retreatPoint.z), 0.8F, 0);
                } else if (distance > ADVANCE_TRIGGER && distance < currentRange(maid)) {
                    // 较远但仍在射程内：推进到距目标 OPTIMAL_DISTANCE 处
                    Vec3 toTarget = new Vec3(target.getX() - maid.getX(), 0, target.getZ() - maid.getZ()).normalize();
                    // Advance example: maid at x=0, target at x=30, range 48, so toTarget is
                    // (1,0,0) and the stop point is x=18, 12 blocks short of the target, walked to
                    // with closeness 2.
                    Vec3 stopPoint = new Vec3(target.getX(), target.getY(), target.getZ()).subtract(toTarget.scale(OPTIMAL_DISTANCE));
                    BehaviorUtils.setWalkAndLookTargetMemories(maid, BlockPos.containing(stopPoint.x, stopPoint.y, stopPoint.z), 0.8F, 2);
                } else {
                    // 距离合适或超出射程——停止走位，留在当前位置
                    maid.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                }

                // ==== 开火逻辑 ====
                boolean canSee = maid.canSee(target);
                // When visibility flips, the streak restarts at zero: after five visible ticks it
                // is 5, then one unseen tick makes it 0 and then -1.
                if (canSee != seeTime > 0) {
                    seeTime = 0;
                }
                if (canSee) {
                    seeTime++;
                } else {
                    seeTime--;
                }

                // Uses the same main-then-offhand order as getMusketStack; with no gun in either
                // hand the lambda returns after the movement step and skips firing.
                ItemStack gunStack = maid.getMainHandItem();
                if (!(gunStack.getItem() instanceof GunItem)) {
                    gunStack = maid.getOffhandItem();
                    if (!(gunStack.getItem() instanceof GunItem)) return;
                }
                GunItem gun = (GunItem) gunStack.getItem();

                // While the gun is in use (loading), it gives up after more than 60 unseen ticks,
                // or fires at once when the target is visible and the stack reports loaded.
                if (maid.isUsingItem()) {
                    if (!canSee && seeTime < -60) {
                        maid.stopUsingItem();
                    } else if (canSee && GunItem.isLoaded(gunStack)) {
                        maid.stopUsingItem();
                        Vec3 direction = gun.aimAt(maid, target);
                        // Comparing references tells the hands apart: a main-hand gun smokes from
                        // the main arm, an offhand gun from the opposite arm.
                        Vec3 smokeOffset = gun.smokeOffsetFor(maid, gunStack == maid.getMainHandItem() ? maid.getMainArm() : maid.getMainArm().getOpposite());
                        gun.fire(maid, gunStack, direction, smokeOffset);
                        maid.playSound(gun.fireSound(gunStack), 3.5F, 1.0f);
                        // Clearing the loaded flag forces the next cycle to reload; attackTime 10
                        // is counted down on idle ticks and reaches 0 on the tenth, when loading
                        // may begin.
                        GunItem.setLoaded(gunStack, false);
                        attackTime = 10;
                    }
                } else {
                    // attackTime 为射击后的冷却计数，降到 0 及以下才可装弹或开火。
                    if (--attackTime <= 0 && seeTime >= -60) {
                        // Runs only after the cooldown ends and the target has not been out of
                        // sight for more than 60 ticks; with no cartridge nothing happens and the
                        // check repeats next tick.
                        if (!GunItem.isLoaded(gunStack)) {
                            if (hasAmmo(maid)) {
                                // The cartridge is taken before loading starts, and the load begins
                                // in the hand that holds the gun.
                                consumeAmmo(maid);
                                maid.startUsingItem(gunStack == maid.getMainHandItem()
                                        ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
                            }
                        } else if (canSee && distance <= currentRange(maid)) {
                            // Fires without the use step when the gun is already loaded, the
                            // target is visible and it is at most the current range away.
                            Vec3 direction = gun.aimAt(maid, target);
                            Vec3 smokeOffset = gun.smokeOffsetFor(maid, gunStack == maid.getMainHandItem() ? maid.getMainArm() : maid.getMainArm().getOpposite());
                            gun.fire(maid, gunStack, direction, smokeOffset);
                            maid.playSound(gun.fireSound(gunStack), 3.5F, 1.0f);
                            GunItem.setLoaded(gunStack, false);
                            attackTime = 10;
                        }
                    }
                }
            });
        }

        @Override
        protected void stop(ServerLevel level, EntityMaid maid, long gameTime) {
            // Resetting both counters makes the next run start fresh, with attackTime -1 allowing
            // an immediate load or shot; stopUsingItem cancels any load still in progress.
            seeTime = 0;
            attackTime = -1;
            // 不清除 ATTACK_TARGET 记忆
            maid.setAggressive(false);
            maid.stopUsingItem();
        }

        private boolean hasAmmo(EntityMaid maid) {
            // Looks for a cartridge on the maid through TLM's isStackIn.
            return ItemsUtil.isStackIn(maid, stack -> stack.getItem() == Items.CARTRIDGE);
        }

        private void consumeAmmo(EntityMaid maid) {
            // Takes one cartridge from the slot found by the static lookup and commits the
            // transaction; with no slot, nothing is removed.
            int slot = findAmmoSlotStatic(maid);
            if (slot >= 0) {
                try (Transaction tx = Transaction.openRoot()) {
                    ItemsUtil.extractItem(maid.getAvailableInv(true), slot, 1, false, tx);
                    tx.commit();
                }
            }
        }
    }
}
