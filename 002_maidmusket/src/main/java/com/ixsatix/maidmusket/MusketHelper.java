/*
 * Finds the gun an entity holds: a gun is any item that extends GunItem. The held-gun check
 * delegates to GunItem.isHoldingGun. The stack lookup tries the main hand before the offhand.
 */
package com.ixsatix.maidmusket;

import lufurrius.musketmod.GunItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 统一的火绳枪识别与取枪工具。
 *
 * 火绳枪来自 MusketMod，物品继承 {@link GunItem}，所有火绳枪识别都走 {@link GunItem}。
 */
public class MusketHelper {

    /** 手持火绳枪（{@link GunItem}）时返回 {@code true}。 */
    public static boolean isHoldingMusket(LivingEntity entity) {
        return GunItem.isHoldingGun(entity);
    }

    /** 获取当前持有的火绳枪物品栈；未持枪返回 {@link ItemStack#EMPTY}。 */
    public static ItemStack getMusketStack(LivingEntity entity) {

        ItemStack main = entity.getMainHandItem();
        // With guns in both hands the main-hand stack wins, which decides blunderbuss range
        // elsewhere.
        if (main.getItem() instanceof GunItem) {
            return main;
        }
        ItemStack off = entity.getOffhandItem();
        if (off.getItem() instanceof GunItem) {
            return off;
        }
        return ItemStack.EMPTY;
    }
}
