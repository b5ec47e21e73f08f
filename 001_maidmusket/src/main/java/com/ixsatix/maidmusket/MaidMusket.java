/*
 * Mod entry point. Its constructor registers MaidMusketConfig.SPEC as the common config, and
 * MusketTask reads its range values from there.
 */
package com.ixsatix.maidmusket;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(MaidMusket.MODID)
public class MaidMusket {
    public static final String MODID = "maidmusket";

    public MaidMusket(IEventBus modEventBus, ModContainer modContainer) {
        // 注册通用配置
        modContainer.registerConfig(ModConfig.Type.COMMON, MaidMusketConfig.SPEC);
    }
}
