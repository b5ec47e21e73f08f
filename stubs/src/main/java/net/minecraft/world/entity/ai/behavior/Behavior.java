package net.minecraft.world.entity.ai.behavior;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/** Stand-in for Minecraft's Behavior: memory conditions to start, a duration, and the start/tick/stop life. */
public abstract class Behavior<E extends Mob> implements BehaviorControl<E> {
    public enum Status {
        STOPPED, RUNNING
    }

    private final Map<MemoryModuleType<?>, MemoryStatus> entryCondition;
    private final int duration;
    private Status status = Status.STOPPED;
    private long endTimestamp;

    public Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition, int duration) {
        this.entryCondition = entryCondition;
        this.duration = duration;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public final boolean tryStart(ServerLevel level, E entity, long gameTime) {
        boolean memoriesMatch = entryCondition.entrySet().stream()
                .allMatch(e -> entity.getBrain().checkMemory(e.getKey(), e.getValue()));
        if (!memoriesMatch || !checkExtraStartConditions(level, entity)) return false;
        status = Status.RUNNING;
        // The end is always duration ticks after the start here; Minecraft's Behavior can draw it
        // at random between a minimum and a maximum duration.
        endTimestamp = gameTime + duration;
        start(level, entity, gameTime);
        return true;
    }

    @Override
    public final void tickOrStop(ServerLevel level, E entity, long gameTime) {
        if (gameTime <= endTimestamp && canStillUse(level, entity, gameTime)) {
            tick(level, entity, gameTime);
        } else {
            doStop(level, entity, gameTime);
        }
    }

    @Override
    public final void doStop(ServerLevel level, E entity, long gameTime) {
        status = Status.STOPPED;
        stop(level, entity, gameTime);
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        return true;
    }

    protected boolean canStillUse(ServerLevel level, E entity, long gameTime) {
        return false;
    }

    protected void start(ServerLevel level, E entity, long gameTime) {
    }

    protected void tick(ServerLevel level, E entity, long gameTime) {
    }

    protected void stop(ServerLevel level, E entity, long gameTime) {
    }
}
