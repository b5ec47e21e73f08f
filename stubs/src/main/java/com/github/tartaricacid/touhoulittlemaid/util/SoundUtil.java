package com.github.tartaricacid.touhoulittlemaid.util;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** Stand-in for Touhou Little Maid's SoundUtil. */
public class SoundUtil {
    /** The sound, at that chance, while the maid has a target; else null. */
    public static SoundEvent attackSound(EntityMaid maid, SoundEvent sound, float chance) {
        boolean fighting = maid.getBrain().hasMemoryValue(MemoryModuleType.ATTACK_TARGET);
        return fighting && ThreadLocalRandom.current().nextFloat() < chance ? sound : null;
    }
}
