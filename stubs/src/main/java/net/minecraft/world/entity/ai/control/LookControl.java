package net.minecraft.world.entity.ai.control;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's LookControl: where the mob wants to look. */
public class LookControl {
    private Vec3 wanted;

    public void setLookAt(double x, double y, double z) {
        wanted = new Vec3(x, y, z);
    }
}
