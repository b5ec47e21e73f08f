package com.ixsatix.maidmusket;

import ewewukek.musketmod.Items;

import net.minecraft.world.item.Item;

/** The musket mod's items under the name this part uses; the example and the tests take them from here. */
class PartItems {
    static final Item MUSKET = Items.MUSKET;
    static final Item BLUNDERBUSS = Items.BLUNDERBUSS;
    static final Item CARTRIDGE = Items.CARTRIDGE;
}
