package ewewukek.musketmod;

import net.minecraft.world.item.Item;

/** Small working replacement for the musket mod's items. */
public class Items {
    public static final Item MUSKET = new GunItem("musket", 12, 20);
    public static final Item BLUNDERBUSS = new BlunderbussItem();
    public static final Item CARTRIDGE = new Item();
}
