/*
 * Static helpers for musketmod guns on an entity: one delegates the held-gun test to GunItem, and
 * the other returns the gun stack itself.
 */
package com.ixsatix.maidmusket;

import ewewukek.musketmod.GunItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 枪械辅助工具。
 * 使用 musketmod 自身的 {@link GunItem} API 检测枪械。
 */
public class MusketHelper {

    /**
     * 实体主手或副手持有 musketmod 枪械则返回 true。
     */
    public static boolean isHoldingMusket(LivingEntity entity) {
        return GunItem.isHoldingGun(entity);
    }

    /**
     * 获取实体手中的枪械物品堆栈（主手优先，其次副手）。
     */
    public static ItemStack getMusketStack(LivingEntity entity) {
        // The main hand is checked first, so a gun in each hand yields the main-hand one, and no
        // gun yields ItemStack.EMPTY rather than null.
        ItemStack main = entity.getMainHandItem();
        if (main.getItem() instanceof GunItem) return main;
        ItemStack off = entity.getOffhandItem();
        if (off.getItem() instanceof GunItem) return off;
        return ItemStack.EMPTY;
    }
}
