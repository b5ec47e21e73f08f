package net.minecraft.core;

/** Stand-in for Minecraft's BlockPos: the block at whole coordinates. */
public record BlockPos(int x, int y, int z) {
}
