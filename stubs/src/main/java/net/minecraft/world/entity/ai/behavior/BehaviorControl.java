package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's BehaviorControl; as a lambda it is a one-shot behaviour that never stays running. */
public interface BehaviorControl<E extends Mob> {
    boolean tryStart(ServerLevel level, E entity, long gameTime);

    default Behavior.Status getStatus() {
        return Behavior.Status.STOPPED;
    }

    default void tickOrStop(ServerLevel level, E entity, long gameTime) {
    }

    default void doStop(ServerLevel level, E entity, long gameTime) {
    }
}
