package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's ItemStack: an item, a count and the stack's own flags. */
public class ItemStack {
    private static final Item AIR = new Item();
    public static final ItemStack EMPTY = new ItemStack(AIR, 0);

    private final Item item;
    private int count;
    private final Set<String> flags = new HashSet<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** An emptied stack holds air, as in the game. */
    public Item getItem() {
        return isEmpty() ? AIR : item;
    }

    public boolean isEmpty() {
        return item == AIR || count <= 0;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.flags.addAll(flags);
        return copy;
    }

    public boolean hasFlag(String flag) {
        return flags.contains(flag);
    }

    public void setFlag(String flag, boolean on) {
        if (on) flags.add(flag);
        else flags.remove(flag);
    }
}
