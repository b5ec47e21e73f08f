package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/** Stand-in for Touhou Little Maid's MaidAttackStrafingTask: runs while she has a target; the strafing steps are not rebuilt. */
public class MaidAttackStrafingTask extends Behavior<EntityMaid> {
    public MaidAttackStrafingTask() {
        super(Map.of(MemoryModuleType.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT), 1200);
    }

    @Override
    protected boolean canStillUse(ServerLevel level, EntityMaid maid, long gameTime) {
        return maid.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET);
    }
}
