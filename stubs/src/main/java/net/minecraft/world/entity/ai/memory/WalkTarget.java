package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's WalkTarget: where to walk, how fast, and how near is near enough. */
public record WalkTarget(BlockPos pos, float speed, int closeEnough) {
}
