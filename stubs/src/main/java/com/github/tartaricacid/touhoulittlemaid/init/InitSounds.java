package com.github.tartaricacid.touhoulittlemaid.init;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

/** Stand-in for Touhou Little Maid's InitSounds. */
public class InitSounds {
    /**
     * Each get builds a new event here, whereas the mod's registered holder returns one instance.
     */
    public static final Supplier<SoundEvent> MAID_RANGE_ATTACK = () -> new SoundEvent("touhou_little_maid:maid_range_attack");
}
