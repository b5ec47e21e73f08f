package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's LivingEntity: position, health, hands, item use and sight. */
public class LivingEntity {
    private final ServerLevel level;
    private Vec3 position;
    private float health = 20;
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private InteractionHand usedHand;
    private int useTicks;

    /** The entity joins the level at once. */
    public LivingEntity(ServerLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        // Unlike Minecraft, whose constructor does not add the entity, this stub joins the level
        // at once; there the caller adds it.
        level.addFreshEntity(this);
    }

    public ServerLevel level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public AABB getBoundingBox() {
        // Every entity gets a fixed 0.6 by 1.8 box here, where Minecraft sizes it by entity type
        // and pose.
        return new AABB(getX() - 0.3, getY(), getZ() - 0.3, getX() + 0.3, getY() + 1.8, getZ() + 0.3);
    }

    public Vec3 getEyePosition() {
        return position.add(new Vec3(0, 1.62, 0));
    }

    public float getHealth() {
        return health;
    }

    public void hurt(float amount) {
        health = Math.max(0, health - amount);
    }

    public boolean isAlive() {
        return health > 0;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    /** An empty hand can't be used. */
    public void startUsingItem(InteractionHand hand) {
        if (!getItemInHand(hand).isEmpty()) {
            usedHand = hand;
            useTicks = 0;
        }
    }

    public boolean isUsingItem() {
        return usedHand != null;
    }

    public void stopUsingItem() {
        usedHand = null;
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public float distanceTo(LivingEntity other) {
        return (float) position.distanceTo(other.position);
    }

    /** No solid block between the two pairs of eyes. */
    public boolean canSee(LivingEntity other) {
        return level.isClear(getEyePosition(), other.getEyePosition());
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(sound);
    }

    public void tick() {
        if (isUsingItem()) {
            ItemStack stack = getItemInHand(usedHand);
            // Here the use tick count rises without end, while Minecraft passes the remaining use
            // time, counting down, and ends the use at zero.
            stack.getItem().onUseTick(this, stack, ++useTicks);
        }
    }
}
