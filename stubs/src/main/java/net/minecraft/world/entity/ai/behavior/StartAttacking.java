package net.minecraft.world.entity.ai.behavior;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** Stand-in for Minecraft's StartAttacking: takes the target that the finder gives while there is none and the mob may attack. */
public class StartAttacking {
    public static <E extends Mob> BehaviorControl<E> create(Predicate<E> canAttack,
            Function<E, Optional<? extends LivingEntity>> targetFinder) {
        return create((level, mob) -> canAttack.test(mob), (level, mob) -> targetFinder.apply(mob));
    }

    public static <E extends Mob> BehaviorControl<E> create(BiPredicate<ServerLevel, E> canAttack,
            BiFunction<ServerLevel, E, Optional<? extends LivingEntity>> targetFinder) {
        return (level, mob, gameTime) -> {
            if (mob.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET) || !canAttack.test(level, mob)) return false;
            Optional<? extends LivingEntity> target = targetFinder.apply(level, mob);
            // This only sets the target; Minecraft's version also rejects a target the mob can't
            // attack and clears the can't-reach memory.
            target.ifPresent(t -> mob.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, t));
            return target.isPresent();
        };
    }
}
