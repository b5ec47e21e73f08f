package com.github.tartaricacid.touhoulittlemaid.api.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for Touhou Little Maid's IRangedAttackTask: a task in which the maid attacks from afar. */
public interface IRangedAttackTask extends IMaidTask {
    void performRangedAttack(EntityMaid shooter, LivingEntity target, float distanceFactor);

    boolean canSee(EntityMaid maid, LivingEntity target);

    default AABB searchDimension(EntityMaid maid) {
        return maid.getBoundingBox().inflate(searchRadius(maid));
    }

    float searchRadius(EntityMaid maid);

    boolean isWeapon(EntityMaid maid, ItemStack stack);

    /** The nearest living monster inside the task's search box that the task's canSee accepts. */
    static Optional<? extends LivingEntity> findFirstValidAttackTarget(EntityMaid maid) {
        if (!(maid.getTask() instanceof IRangedAttackTask task)) return Optional.empty();
        return maid.level().getEntitiesOfClass(Monster.class, task.searchDimension(maid)).stream()
                .filter(monster -> monster.isAlive() && task.canSee(maid, monster))
                .min(Comparator.comparingDouble(maid::distanceTo));
    }

    static boolean targetConditionsTest(EntityMaid maid, LivingEntity target, ModConfigSpec.IntValue range) {
        return target.isAlive() && maid.distanceTo(target) <= range.get() && maid.canSee(target);
    }
}
