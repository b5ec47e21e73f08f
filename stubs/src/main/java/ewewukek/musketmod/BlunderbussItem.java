package ewewukek.musketmod;

/** Small working replacement for the musket mod's blunderbuss: a gun with more damage and a longer reload. */
public class BlunderbussItem extends GunItem {
    public BlunderbussItem() {
        super("blunderbuss", 15, 25);
    }
}
