package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's MemoryModuleType: the key of one kind of memory. */
public final class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<WalkTarget> WALK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<BlockPos> LOOK_TARGET = new MemoryModuleType<>();
}
