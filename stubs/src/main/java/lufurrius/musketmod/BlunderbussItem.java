package lufurrius.musketmod;

/** The musket mod's blunderbuss under the later name. */
public class BlunderbussItem extends GunItem {
    public BlunderbussItem() {
        super("blunderbuss", 15, 25);
    }
}
