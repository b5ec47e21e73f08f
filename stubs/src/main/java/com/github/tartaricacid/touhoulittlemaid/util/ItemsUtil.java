package com.github.tartaricacid.touhoulittlemaid.util;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/** Stand-in for Touhou Little Maid's ItemsUtil. */
public class ItemsUtil {
    /** The first slot whose stack the filter accepts, or -1. */
    public static int findStackSlot(IItemHandler handler, Predicate<ItemStack> filter) {
        for (int i = 0; i < handler.getSlots(); i++) {
            if (filter.test(handler.getStackInSlot(i))) return i;
        }
        return -1;
    }

    /** Takes from the slot inside the transaction: put back unless it is committed. */
    public static ItemStack extractItem(IItemHandler handler, int slot, int amount, boolean simulate, Transaction transaction) {
        ItemStack taken = handler.extractItem(slot, amount, simulate);
        if (!simulate && !taken.isEmpty()) transaction.onRollback(() -> handler.insertItem(slot, taken, false));
        return taken;
    }

    public static boolean isStackIn(EntityMaid maid, Predicate<ItemStack> filter) {
        return findStackSlot(maid.getAvailableInv(true), filter) >= 0;
    }
}
