package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's Monster: a hostile mob. */
public class Monster extends Mob {
    public Monster(ServerLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }
}
