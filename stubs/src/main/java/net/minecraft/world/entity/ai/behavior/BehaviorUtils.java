package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

/** Stand-in for Minecraft's BehaviorUtils. */
public class BehaviorUtils {
    public static void setWalkAndLookTargetMemories(Mob mob, BlockPos pos, float speed, int closeEnough) {
        // This stores the bare position; Minecraft stores a position tracker here.
        mob.getBrain().setMemory(MemoryModuleType.LOOK_TARGET, pos);
        mob.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(pos, speed, closeEnough));
    }
}
