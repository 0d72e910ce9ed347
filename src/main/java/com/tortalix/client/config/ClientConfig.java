/*
 * Builds the client Forge configuration once, in a static initializer, with three model toggles
 * under "models" and the skin and cape settings under "dynamic_skins". Each public field is a
 * typed handle whose get() returns the current value, and SteveRenderer reads
 * STEVE_ZOMBIE_MODEL_ENABLED through one. SPEC is the finished spec that holds every one of these
 * entries.
 */
package com.tortalix.client.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientConfig {

    /*
     * =========================
     * CONFIG SPEC / 配置规范
     * =========================
     */

    public static final ForgeConfigSpec SPEC;

    // Models / 模型
    public static final ForgeConfigSpec.BooleanValue PLAYER_ZOMBIE_MODEL_ENABLED;
    public static final ForgeConfigSpec.BooleanValue PLAYER_ZOMBIE_RAISE_ARMS;
    public static final ForgeConfigSpec.BooleanValue STEVE_ZOMBIE_MODEL_ENABLED;
    // Dynamic skins/capes
    public static final ForgeConfigSpec.BooleanValue ENABLE_DYNAMIC_SKINS;
    public static final ForgeConfigSpec.ConfigValue<String> SKIN_URL;
    public static final ForgeConfigSpec.ConfigValue<String> SKIN_NAME;
    public static final ForgeConfigSpec.ConfigValue<String> CAPE_URL;
    public static final ForgeConfigSpec.ConfigValue<String> CAPE_NAME;

    static {
        // ---- Config spec builder and texts ----
        final ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Model toggles
        b.push("models");
        PLAYER_ZOMBIE_MODEL_ENABLED = b
            .comment(
                "When true, players are rendered with a zombie model and texture.",
                "当为true时，玩家将以僵尸模型和纹理进行渲染。")
            .define("player_zombie_model_enabled", true);
        PLAYER_ZOMBIE_RAISE_ARMS = b
            .comment(
                "Whether the player zombie model raises its arms (including transformed states).",
                "玩家僵尸模型是否举起手（包括转化体）。")
            .define("player_zombie_raise_arms", true);
        STEVE_ZOMBIE_MODEL_ENABLED = b
            .comment(
                "When true, Steve mobs use the zombie model instead of the player model.",
                "当为true时，史蒂夫生物将使用僵尸模型而不是玩家模型。")
            .define("steve_zombie_model_enabled", false);
        // pop closes the models group; without it the dynamic_skins keys would be nested inside
        // models.
        b.pop();

        // Dynamic skins
        b.push("dynamic_skins");
        ENABLE_DYNAMIC_SKINS = b
            .comment(
                "When true, base Steve mobs use a downloaded skin and optional cape.",
                "当为true时，基础史蒂夫生物使用下载的皮肤和可选的披风。")
            .define("enabled", true);
        // The default URL contains no %s, so skin_name has nothing to fill in unless the URL is
        // changed.
        SKIN_URL = b
            .comment(
                "Skin URL. If it contains %s, it will be replaced with skin_name or the key.",
                "皮肤URL。如果包含%s，它将被替换为skin_name或键。")
            .define("skin_url", "http://images.example/albums/mob-skins/MinecraftZombieSkin.png");
        SKIN_NAME = b
            .comment(
                "Name used for %s substitution in skin_url. Leave empty to use the renderer key.",
                "用于皮肤URL中%s替换的名称。留空则使用渲染器键。")
            .define("skin_name", "");
        CAPE_URL = b
            .comment(
                "Cape URL. If it contains %s, it will be replaced with cape_name or the key.",
                "披风URL。如果包含%s，它将被替换为cape_name或键。")
            .define("cape_url", "http://skins.minecraft.net/MinecraftCloaks/%s.png");
        // Defaults to empty, while cape_url's default does contain a %s for it to fill.
        CAPE_NAME = b
            .comment(
                "Name used for %s substitution in cape_url. Leave empty to disable capes.",
                "用于披风URL中%s替换的名称。留空则禁用披风。")
            .define("cape_name", "");
        b.pop();

        // build runs after every define and both pops, so SPEC covers all eight entries in their
        // two groups.
        SPEC = b.build();
    }

    /**
     * No instances are made; everything is reached through the static fields.
     */
    private ClientConfig() {}

}
