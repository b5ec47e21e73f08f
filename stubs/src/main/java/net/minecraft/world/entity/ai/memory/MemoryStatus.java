package net.minecraft.world.entity.ai.memory;

/** Stand-in for Minecraft's MemoryStatus. */
public enum MemoryStatus {
    VALUE_PRESENT, VALUE_ABSENT, REGISTERED
}
