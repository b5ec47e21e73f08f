package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's Item: a kind of thing a stack holds. */
public class Item {
    public ItemStack getDefaultInstance() {
        return new ItemStack(this, 1);
    }

    /** Called each tick while an entity uses a stack of this item; ticksUsed counts from 1. */
    public void onUseTick(LivingEntity user, ItemStack stack, int ticksUsed) {
    }
}
