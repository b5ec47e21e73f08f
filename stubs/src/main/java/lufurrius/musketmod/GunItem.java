package lufurrius.musketmod;

/** The musket mod's GunItem under the later name; the logic stands in ewewukek.musketmod.GunItem. */
public class GunItem extends ewewukek.musketmod.GunItem {
    public GunItem(String name, float damage, int reloadTicks) {
        super(name, damage, reloadTicks);
    }
}
