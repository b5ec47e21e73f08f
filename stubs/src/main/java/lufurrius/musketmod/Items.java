package lufurrius.musketmod;

import net.minecraft.world.item.Item;

/** The musket mod's items under the later name. */
public class Items {
    public static final Item MUSKET = new GunItem("musket", 12, 20);
    public static final Item BLUNDERBUSS = new BlunderbussItem();
    public static final Item CARTRIDGE = ewewukek.musketmod.Items.CARTRIDGE;
}
