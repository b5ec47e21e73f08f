package net.minecraft.world.entity.ai;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

/** Stand-in for Minecraft's Brain: memories, and behaviours run by priority each tick. */
public class Brain<E extends Mob> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private final List<Pair<Integer, BehaviorControl<? super E>>> behaviors = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        return Optional.ofNullable((U) memories.get(type));
    }

    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        // A null value is stored, so hasMemoryValue then gives true; Minecraft's Brain treats null
        // as no value.
        memories.put(type, value);
    }

    public void eraseMemory(MemoryModuleType<?> type) {
        memories.remove(type);
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) {
        return memories.containsKey(type);
    }

    /** Every memory type counts as registered. */
    public boolean checkMemory(MemoryModuleType<?> type, MemoryStatus status) {
        return status == MemoryStatus.REGISTERED || hasMemoryValue(type) == (status == MemoryStatus.VALUE_PRESENT);
    }

    /** Stops the running behaviours and puts these in their place, lowest priority number first. */
    public void replaceBehaviors(ServerLevel level, E entity, List<Pair<Integer, BehaviorControl<? super E>>> next) {
        for (Pair<Integer, BehaviorControl<? super E>> p : behaviors) {
            if (p.getSecond().getStatus() == Behavior.Status.RUNNING) p.getSecond().doStop(level, entity, level.getGameTime());
        }
        behaviors.clear();
        behaviors.addAll(next);
        behaviors.sort(Comparator.comparingInt(Pair::getFirst));
    }

    /** Starts each stopped behaviour that may start, then ticks (or stops) each running one. */
    public void tick(ServerLevel level, E entity) {
        // There are no sensors or memory expiry here; Minecraft's Brain ticks sensors and forgets
        // expired memories before it runs behaviours.
        long time = level.getGameTime();
        for (Pair<Integer, BehaviorControl<? super E>> p : behaviors) {
            if (p.getSecond().getStatus() == Behavior.Status.STOPPED) p.getSecond().tryStart(level, entity, time);
        }
        for (Pair<Integer, BehaviorControl<? super E>> p : behaviors) {
            if (p.getSecond().getStatus() == Behavior.Status.RUNNING) p.getSecond().tickOrStop(level, entity, time);
        }
    }
}
