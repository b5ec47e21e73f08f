package ewewukek.musketmod;

import java.util.Comparator;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Small working replacement for the musket mod's GunItem: loads while used, fires a hit-scan bullet. */
public class GunItem extends Item {
    private static final String LOADED = "loaded";
    private static final double MAX_DISTANCE = 256;

    private final float damage;
    private final int reloadTicks;
    private final SoundEvent fireSound;

    public GunItem(String name, float damage, int reloadTicks) {
        this.damage = damage;
        this.reloadTicks = reloadTicks;
        this.fireSound = new SoundEvent("musketmod:" + name + "_fire");
    }

    public static boolean isHoldingGun(LivingEntity entity) {
        return entity.getMainHandItem().getItem() instanceof GunItem || entity.getOffhandItem().getItem() instanceof GunItem;
    }

    public static boolean isLoaded(ItemStack stack) {
        return stack.hasFlag(LOADED);
    }

    public static void setLoaded(ItemStack stack, boolean loaded) {
        stack.setFlag(LOADED, loaded);
    }

    /** Loaded once it has been used for its reload time. */
    @Override
    public void onUseTick(LivingEntity user, ItemStack stack, int ticksUsed) {
        if (ticksUsed >= reloadTicks) setLoaded(stack, true);
    }

    /** The unit direction from the shooter's eyes to the middle of the target's body. */
    public Vec3 aimAt(LivingEntity shooter, LivingEntity target) {
        return target.getBoundingBox().getCenter().subtract(shooter.getEyePosition()).normalize();
    }

    /** Where the smoke leaves the barrel, from the eyes, on the side of that arm. */
    public Vec3 smokeOffsetFor(LivingEntity shooter, HumanoidArm arm) {
        return new Vec3(arm == HumanoidArm.RIGHT ? 0.3 : -0.3, -0.1, 0.5);
    }

    /** The first living entity along the line from the eyes, before any solid block, takes the damage; no smoke is drawn here. */
    public void fire(LivingEntity shooter, ItemStack stack, Vec3 direction, Vec3 smokeOffset) {
        ServerLevel level = shooter.level();
        Vec3 from = shooter.getEyePosition();
        Vec3 to = from.add(direction.normalize().scale(MAX_DISTANCE));
        level.getEntitiesOfClass(LivingEntity.class, new AABB(from.x, from.y, from.z, to.x, to.y, to.z).inflate(1)).stream()
                .filter(entity -> entity != shooter && entity.isAlive())
                .flatMap(entity -> entity.getBoundingBox().clip(from, to).map(hit -> Map.entry(entity, hit)).stream())
                .min(Comparator.comparingDouble(hit -> hit.getValue().distanceTo(from)))
                .filter(hit -> level.isClear(from, hit.getValue()))
                .ifPresent(hit -> hit.getKey().hurt(damage));
    }

    public SoundEvent fireSound(ItemStack stack) {
        return fireSound;
    }
}
