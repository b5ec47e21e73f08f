package net.minecraft.world.entity.ai.behavior;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** Stand-in for Minecraft's StopAttackingIfTargetInvalid: forgets a dead target, or one the condition rejects. */
public class StopAttackingIfTargetInvalid {
    public static <E extends Mob> BehaviorControl<E> create(Predicate<LivingEntity> stopAttackingWhen) {
        return create((level, target) -> stopAttackingWhen.test(target));
    }

    public static <E extends Mob> BehaviorControl<E> create(BiPredicate<ServerLevel, LivingEntity> stopAttackingWhen) {
        return (level, mob, gameTime) -> {
            LivingEntity target = mob.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).orElse(null);
            // Only death or the condition ends the target here; Minecraft also drops a target the
            // mob can't attack.
            if (target == null || target.isAlive() && !stopAttackingWhen.test(level, target)) return false;
            mob.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
            return true;
        };
    }
}
