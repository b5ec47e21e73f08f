package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Stand-in for NeoForge's IItemHandler: an inventory of slots. */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Returns what could not be inserted. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Returns what was (or would be) taken. */
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
