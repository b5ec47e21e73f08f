/*
 * Builds one config spec with a "combat" section holding two integer distance settings,
 * shootingRange and blunderbussRange. Both values are defined between push and pop, so both keys
 * sit under combat. SPEC is built last, so it contains both.
 */
package com.ixsatix.maidmusket;

import net.neoforged.neoforge.common.ModConfigSpec;

public class MaidMusketConfig {

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.IntValue SHOOTING_RANGE;
    public static final ModConfigSpec.IntValue BLUNDERBUSS_RANGE;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment(
                " Maid Musket 配置 / Maid Musket settings",
                "",
                " 射击距离同时控制：目标索敌、目标放弃、推进判定与开火判定。",
                " shootingRange controls: target acquisition, target drop, advance trigger and fire decision.",
                " 注意：女仆只有目标在射程内才会开火，超出射程会直接放弃该目标。"
        ).push("combat");

        // The accepted range is 8 to 256 blocks, so a maid holding a non-blunderbuss gun always
        // gets at least eight blocks of reach.
        SHOOTING_RANGE = builder
                .comment(
                        " 女仆的最大射击距离（格） / Max shooting distance in blocks",
                        " 默认 48；最大 256。",
                        " Default 48; max 256."
                )
                .defineInRange("shootingRange", 48, 8, 256);

        // The accepted range is 4 to 64. The shooting behaviour only advances beyond 16 blocks
        // while still inside this range, so any value of 16 or less means a blunderbuss maid never
        // walks in; at the default of 12 this holds.
        BLUNDERBUSS_RANGE = builder
                .comment(
                        " 女仆手持雷筒（霰弹枪）时的最大射击/索敌距离（格）",
                        " 霰弹枪弹丸散射严重，适合近战，默认 12；范围 4~64。",
                        " Max shooting/acquisition distance in blocks when the maid holds a Blunderbuss (shotgun).",
                        " Shotgun pellets spread heavily, so a short range is recommended; default 12, range 4~64."
                )
                .defineInRange("blunderbussRange", 12, 4, 64);

        // Closes the combat section so anything defined after this point would not land under it.
        builder.pop();

        SPEC = builder.build();
    }
}
