package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** Stand-in for Touhou Little Maid's MaidRangedWalkToTarget: walks toward the target while she can't see it. */
public class MaidRangedWalkToTarget {
    public static BehaviorControl<EntityMaid> create(float speed) {
        return (level, maid, gameTime) -> maid.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET)
                .filter(target -> !maid.canSee(target))
                .map(target -> {
                    BlockPos pos = new BlockPos((int) Math.floor(target.getX()), (int) Math.floor(target.getY()), (int) Math.floor(target.getZ()));
                    BehaviorUtils.setWalkAndLookTargetMemories(maid, pos, speed, 0);
                    return true;
                }).orElse(false);
    }
}
