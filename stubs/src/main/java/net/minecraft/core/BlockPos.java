package net.minecraft.core;

/** Stand-in for Minecraft's BlockPos: the block at whole coordinates. */
public record BlockPos(int x, int y, int z) {

    /** The block that holds the point: each coordinate rounded down. */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
