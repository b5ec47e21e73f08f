/*
 * Builds the mod's common config spec once, in a static initializer: a "combat" section holding
 * two integer ranges in blocks. MusketTask reads BLUNDERBUSS_RANGE when the held gun is a
 * blunderbuss and SHOOTING_RANGE otherwise, through currentRange and canSee.
 */
package com.ixsatix.maidmusket;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Maid Musket 配置。
 * <p>
 * <b>shootingRange</b> 同时控制：
 * <ul>
 *   <li>目标索敌半径</li>
 *   <li>目标放弃距离 —— 目标超出此距离时 StopAttackingIfTargetInvalid 清除攻击目标</li>
 *   <li>推进判定上限 —— 目标在此距离内才会推进</li>
 *   <li>开火判定距离 —— 超出不开枪</li>
 * </ul>
 * 手持雷筒时以 <b>blunderbussRange</b> 代替。
 */
public class MaidMusketConfig {

    public static final ModConfigSpec SPEC;

    /**
     * Accepts 8 to 256, default 48, and serves as the search radius, the target drop distance, the
     * advance cap and the fire cap for every non-blunderbuss gun.
     */
    public static final ModConfigSpec.IntValue SHOOTING_RANGE;
    /**
     * Accepts 4 to 64, default 12, and replaces SHOOTING_RANGE in all of those roles while a
     * BlunderbussItem is the held gun.
     */
    public static final ModConfigSpec.IntValue BLUNDERBUSS_RANGE;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // The push opens the combat section, so both values defined below are keyed under it until
        // the matching pop.
        builder.comment(
                " Maid Musket 配置 / Maid Musket settings",
                "",
                " 射击距离同时控制：目标索敌、目标放弃、推进判定与开火判定。",
                " shootingRange controls: target acquisition, target drop, advance trigger and fire decision.",
                " 注意：女仆只有目标在射程内才会开火，超出射程会直接放弃该目标。"
        ).push("combat");

        SHOOTING_RANGE = builder
                .comment(
                        " 女仆的最大射击距离（格） / Max shooting distance in blocks",
                        " 默认 48；最大 256（对应 musketmod 子弹最大射程）。",
                        " Default 48; max 256 (musketmod bullet max distance)."
                )
                .defineInRange("shootingRange", 48, 8, 256);

        BLUNDERBUSS_RANGE = builder
                .comment(
                        " 女仆手持雷筒（霰弹枪）时的最大射击/索敌距离（格）",
                        " 霰弹枪弹丸散射严重，适合近战，默认 12；范围 4~64。",
                        " Max shooting/acquisition distance in blocks when the maid holds a Blunderbuss (shotgun).",
                        " Shotgun pellets spread heavily, so a short range is recommended; default 12, range 4~64."
                )
                .defineInRange("blunderbussRange", 12, 4, 64);

        builder.pop();

        // The spec is built only after pop closes the section, and MaidMusket registers this spec
        // as the common config.
        SPEC = builder.build();
    }
}
