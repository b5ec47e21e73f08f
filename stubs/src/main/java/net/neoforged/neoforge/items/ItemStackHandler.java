package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Stand-in for NeoForge's ItemStackHandler: a sized inventory. */
public class ItemStackHandler implements IItemHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack present = stacks[slot];
        // Any amount of a matching item is taken here; NeoForge's handler caps the slot at the
        // stack limit and returns the rest.
        if (!present.isEmpty() && present.getItem() != stack.getItem()) return stack;
        if (!simulate) {
            if (present.isEmpty()) stacks[slot] = stack.copy();
            else present.setCount(present.getCount() + stack.getCount());
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack present = stacks[slot];
        int taken = Math.min(amount, present.getCount());
        if (present.isEmpty() || taken <= 0) return ItemStack.EMPTY;
        ItemStack out = new ItemStack(present.getItem(), taken);
        if (!simulate) present.setCount(present.getCount() - taken);
        return out;
    }
}
