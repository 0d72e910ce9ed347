/*
 * Declares the common Forge configuration for Steve mobs, zombie and player forms, taming,
 * infection resistance, armor chances and special spawns, and exposes each setting as a typed
 * handle. A single static initializer pushes named sections onto one ForgeConfigSpec.Builder,
 * defines every key with a bilingual comment and a default (plus bounds where a range applies),
 * pops back out, and finally builds SPEC. Other code reads the public final handles with get(),
 * while the *Safe methods wrap get() for a subset of them and return a hard-coded fallback if the
 * value is read before the config is loaded. All state is static and the class cannot be
 * instantiated.
 */
package com.tortalix.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Final with a private constructor, so it serves only as a namespace for the static spec and its
 * value handles.
 */
public final class CommonConfig {
    /**
     * Assigned as the very last step of the static block, after every define call, so it covers
     * every key; a define made after build() would not belong to this spec.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * This handle and every one through PLAYER_ATTACK_ASSIST_PATROL_ENABLED are defined while the
     * combat section is open, so even the player form, sleep and tamed-zombie settings sit under
     * combat in the file.
     */
    public static final ForgeConfigSpec.BooleanValue FORGIVE_RANGED_STEVE_FRIENDLY_FIRE;
    public static final ForgeConfigSpec.BooleanValue CREEPER_TARGETS_STEVES;
    public static final ForgeConfigSpec.DoubleValue ARCHER_CROSSBOW_CHANCE;
    public static final ForgeConfigSpec.DoubleValue FARMER_IRON_HOE_CHANCE;
    /**
     * Integer handle bounded to 0..256 blocks; it is read through getSteveFollowRangeBonusSafe,
     * which falls back to the constant below.
     */
    public static final ForgeConfigSpec.IntValue STEVE_FOLLOW_RANGE_BONUS;
    /**
     * A plain constant rather than a config handle: it is both the define default and the unloaded
     * fallback, so those two values always agree.
     */
    public static final int DEFAULT_STEVE_FOLLOW_RANGE_BONUS = 18;
    /**
     * The four Steve and elite coefficients share one formula per their key comments, damage =
     * distanceFactor * coefficient, bounded to 0..64.
     */
    public static final ForgeConfigSpec.DoubleValue STEVE_RANGED_BOW_DAMAGE_COEFFICIENT;
    public static final ForgeConfigSpec.DoubleValue STEVE_RANGED_CROSSBOW_DAMAGE_COEFFICIENT;
    public static final ForgeConfigSpec.DoubleValue ELITE_STEVE_RANGED_BOW_DAMAGE_COEFFICIENT;
    public static final ForgeConfigSpec.DoubleValue ELITE_STEVE_RANGED_CROSSBOW_DAMAGE_COEFFICIENT;
    /**
     * Zombie counterparts of the Steve coefficients, with the same 0..64 bounds and a default of
     * 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue ZOMBIE_RANGED_BOW_DAMAGE_COEFFICIENT;
    public static final ForgeConfigSpec.DoubleValue ZOMBIE_RANGED_CROSSBOW_DAMAGE_COEFFICIENT;
    public static final ForgeConfigSpec.IntValue DOCTOR_STEVE_POTION_ATTACK_INTERVAL_TICKS;
    public static final ForgeConfigSpec.BooleanValue PATROL_STEVE_SHIELD_ENABLED;
    public static final ForgeConfigSpec.DoubleValue PATROL_STEVE_SHIELD_CHANCE;
    /**
     * Elite Patrol tuning values; each one has a matching *Safe getter further down that callers
     * can use before the config loads.
     */
    public static final ForgeConfigSpec.IntValue ELITE_PATROL_ENEMY_CACHE_TICKS;
    public static final ForgeConfigSpec.DoubleValue ELITE_PATROL_WHIRLWIND_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue ELITE_PATROL_EXECUTION_HEALTH_THRESHOLD;
    public static final ForgeConfigSpec.IntValue ELITE_PATROL_PERFECT_DODGE_STREAK_REQUIRED;
    public static final ForgeConfigSpec.DoubleValue ELITE_PATROL_LAST_STAND_HEAL_PERCENT;
    public static final ForgeConfigSpec.BooleanValue ELITE_PATROL_SWEEP_ENABLED;
    public static final ForgeConfigSpec.DoubleValue ELITE_PATROL_SWEEP_RANGE;
    public static final ForgeConfigSpec.DoubleValue ELITE_PATROL_SWEEP_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue ELITE_PATROL_SWEEP_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.BooleanValue ELITE_PATROL_SWEEP_ENCHANTMENT_SUPPORT;
    public static final ForgeConfigSpec.IntValue ELITE_PATROL_SWEEP_COMBO_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue STEVE_SPRINT_CHANCE;
    public static final ForgeConfigSpec.DoubleValue STEVE_COMBO_ATTACK_CHANCE;
    public static final ForgeConfigSpec.BooleanValue STEVE_CUSTOM_SOUNDS_ENABLED;
    /**
     * Boolean toggles; unlike the ranged values, several of these are only reachable through their
     * raw handle because no *Safe wrapper exists for them.
     */
    public static final ForgeConfigSpec.BooleanValue RAIDER_NEUTRAL_TO_PLAYERS;
    public static final ForgeConfigSpec.BooleanValue PLAYER_INFECTS_VILLAGERS;
    public static final ForgeConfigSpec.BooleanValue INFECT_BASE_SKIN_STEVES;
    public static final ForgeConfigSpec.BooleanValue ZOMBIE_SHIELD_ENABLED;
    public static final ForgeConfigSpec.BooleanValue UNTAMED_ZOMBIE_SHIELD_ENABLED;
    public static final ForgeConfigSpec.DoubleValue ZOMBIE_SHIELD_CHANCE;
    /**
     * The five form-timer handles are tick counts: the three entry timers allow up to 72000, and
     * the two revert-outside timers allow up to 240000.
     */
    public static final ForgeConfigSpec.IntValue PLAYER_ZOMBIE_TO_HUSK_TICKS;
    public static final ForgeConfigSpec.IntValue PLAYER_HUSK_TO_ZOMBIE_IN_WATER_TICKS;
    public static final ForgeConfigSpec.IntValue PLAYER_ZOMBIE_TO_DROWNED_TICKS;
    public static final ForgeConfigSpec.IntValue PLAYER_HUSK_TO_ZOMBIE_OUTSIDE_DESERT_TICKS;
    public static final ForgeConfigSpec.IntValue PLAYER_DROWNED_TO_ZOMBIE_OUTSIDE_WATER_TICKS;
    public static final ForgeConfigSpec.BooleanValue PLAYER_DROWNED_BURNS_IN_SUNLIGHT;
    public static final ForgeConfigSpec.BooleanValue PLAYER_HUSK_ONLY_IN_DESERT_BIOMES;
    public static final ForgeConfigSpec.BooleanValue PLAYER_FORM_TRANSITION_SOUNDS_ENABLED;
    public static final ForgeConfigSpec.BooleanValue PLAYER_CAN_SLEEP_DURING_DAY;
    public static final ForgeConfigSpec.BooleanValue PLAYER_CAN_SLEEP_DURING_NIGHT;

    /**
     * Minimum and maximum rotten flesh form a pair that is randomized between, per the key
     * comments, but each bound is range-checked on its own.
     */
    public static final ForgeConfigSpec.IntValue TAMED_ZOMBIE_MIN_ROTTEN_FLESH;
    public static final ForgeConfigSpec.IntValue TAMED_ZOMBIE_MAX_ROTTEN_FLESH;
    public static final ForgeConfigSpec.DoubleValue TAMED_ZOMBIE_HEAL_PER_FEED;
    public static final ForgeConfigSpec.BooleanValue PLAYER_FRIENDLY_FIRE_PROTECT_TAMED_ZOMBIES;
    public static final ForgeConfigSpec.IntValue TAMED_ZOMBIE_PATROL_RADIUS;
    public static final ForgeConfigSpec.IntValue INITIAL_VILLAGE_GARRISON_MIN;
    public static final ForgeConfigSpec.IntValue INITIAL_VILLAGE_GARRISON_MAX;
    /**
     * Holds a mode index rather than a name: 0 follow, 1 stay, 2 patrol, limited to 0..2 by its
     * range.
     */
    public static final ForgeConfigSpec.IntValue TAMED_SPAWN_EGG_DEFAULT_MODE;
    public static final ForgeConfigSpec.DoubleValue ROTTEN_FLESH_LURE_RANGE;
    public static final ForgeConfigSpec.BooleanValue UNTAMED_ZOMBIE_RANGED_ENABLED;
    public static final ForgeConfigSpec.BooleanValue TAMED_ZOMBIE_IGNORE_ZOMBIE_CLASS_TARGETS;
    public static final ForgeConfigSpec.BooleanValue FORGIVE_TAMED_ZOMBIE_RANGED_FRIENDLY_FIRE;
    public static final ForgeConfigSpec.BooleanValue TAMED_ZOMBIE_BOUNCE_SAME_OWNER_RANGED_FRIENDLY_FIRE;
    public static final ForgeConfigSpec.BooleanValue TAMED_ZOMBIE_BOUNCE_OWNER_RANGED_FRIENDLY_FIRE;
    /**
     * The V-command and owner-attack assist toggles form a three-by-three grid of source and mode
     * (follow, stay, patrol), with each cell toggled separately.
     */
    public static final ForgeConfigSpec.BooleanValue V_COMMAND_ASSIST_FOLLOW_ENABLED;
    public static final ForgeConfigSpec.BooleanValue V_COMMAND_ASSIST_STAY_ENABLED;
    public static final ForgeConfigSpec.BooleanValue V_COMMAND_ASSIST_PATROL_ENABLED;
    public static final ForgeConfigSpec.IntValue V_COMMAND_RANGE;
    public static final ForgeConfigSpec.BooleanValue PLAYER_ATTACK_ASSIST_FOLLOW_ENABLED;
    public static final ForgeConfigSpec.BooleanValue PLAYER_ATTACK_ASSIST_STAY_ENABLED;
    public static final ForgeConfigSpec.BooleanValue PLAYER_ATTACK_ASSIST_PATROL_ENABLED;

    /**
     * Six per-material resistances in the infection_resistance section, each a 0.0 to 1.0 fraction
     * for a full armor set.
     */
    public static final ForgeConfigSpec.DoubleValue INFECTION_RESISTANCE_NETHERITE;
    public static final ForgeConfigSpec.DoubleValue INFECTION_RESISTANCE_DIAMOND;
    public static final ForgeConfigSpec.DoubleValue INFECTION_RESISTANCE_IRON;
    public static final ForgeConfigSpec.DoubleValue INFECTION_RESISTANCE_CHAINMAIL;
    public static final ForgeConfigSpec.DoubleValue INFECTION_RESISTANCE_GOLD;
    public static final ForgeConfigSpec.DoubleValue INFECTION_RESISTANCE_LEATHER;

    /**
     * Per-slot armor chances for ordinary Steve variants, stored under armor_spawn_chances.
     */
    public static final ForgeConfigSpec.DoubleValue STEVE_ARMOR_HELMET_CHANCE;
    public static final ForgeConfigSpec.DoubleValue STEVE_ARMOR_CHESTPLATE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue STEVE_ARMOR_LEGGINGS_CHANCE;
    public static final ForgeConfigSpec.DoubleValue STEVE_ARMOR_BOOTS_CHANCE;

    /**
     * Same four slots for Adventurer Steve, stored under a separate section so their keys can
     * reuse the names helmet, chestplate, leggings and boots.
     */
    public static final ForgeConfigSpec.DoubleValue ADVENTURER_STEVE_ARMOR_HELMET_CHANCE;
    public static final ForgeConfigSpec.DoubleValue ADVENTURER_STEVE_ARMOR_CHESTPLATE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue ADVENTURER_STEVE_ARMOR_LEGGINGS_CHANCE;
    public static final ForgeConfigSpec.DoubleValue ADVENTURER_STEVE_ARMOR_BOOTS_CHANCE;

    /**
     * Adventurer spawn settings; the key names spawn_enabled, min_day, min_count and max_count are
     * reused by the ninja section, which works only because each lives in its own table.
     */
    public static final ForgeConfigSpec.BooleanValue ADVENTURER_STEVE_SPAWN_ENABLED;
    public static final ForgeConfigSpec.IntValue ADVENTURER_STEVE_SPAWN_MIN_DAY;
    public static final ForgeConfigSpec.IntValue ADVENTURER_STEVE_SPAWN_MIN_COUNT;
    public static final ForgeConfigSpec.IntValue ADVENTURER_STEVE_SPAWN_MAX_COUNT;
    public static final ForgeConfigSpec.BooleanValue ADVENTURER_STEVE_USE_TNT;

    public static final ForgeConfigSpec.BooleanValue NINJA_STEVE_SPAWN_ENABLED;
    public static final ForgeConfigSpec.IntValue NINJA_STEVE_SPAWN_MIN_DAY;
    public static final ForgeConfigSpec.IntValue NINJA_STEVE_SPAWN_MIN_COUNT;
    public static final ForgeConfigSpec.IntValue NINJA_STEVE_SPAWN_MAX_COUNT;
    /**
     * These two counts and the chance below belong to ninja_chest_spawning, not to
     * ninja_steve_spawning, even though the chance field name starts with NINJA_STEVE.
     */
    public static final ForgeConfigSpec.IntValue NINJA_CHEST_SPAWN_MIN_COUNT;
    public static final ForgeConfigSpec.IntValue NINJA_CHEST_SPAWN_MAX_COUNT;
    public static final ForgeConfigSpec.DoubleValue NINJA_STEVE_CHEST_SPAWN_CHANCE;

    static {
        // One builder serves the whole spec; each push below has a matching pop (seven of each),
        // so nesting never leaks from one section into the next.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push opens a TOML table, so until the matching pop every key is stored under that path,
        // for example combat.creeper_targets_steves.
        builder.push("combat");
        // define takes a plain boolean default with no range; a missing key is written back with
        // this default when the file is generated.
        FORGIVE_RANGED_STEVE_FRIENDLY_FIRE = builder
                .comment("When true, villagers and iron golems will not keep aggro against village ranged Steves after friendly fire.",
                        "当为true时，村民和铁傀儡在受到村庄远程史蒂夫的误伤后不会保持敌对状态。")
                .define("forgive_ranged_steve_friendly_fire", true);
        // Defaults to false, so creepers leave Steve variants alone unless this key is switched
        // on.
        CREEPER_TARGETS_STEVES = builder
                .comment("When true, creepers can actively target Steve variants like other hostile mobs.",
                        "当为true时，苦力怕可以像对待其他敌对生物一样主动攻击史蒂夫变体。")
                .define("creeper_targets_steves", false);
        // defineInRange clamps the accepted value to 0.0..1.0; the default 0.35 means a crossbow
        // in about 35 of every 100 archer spawns.
        ARCHER_CROSSBOW_CHANCE = builder
                .comment("Chance for Steve Archer and Elite Steve Archer to spawn with a crossbow instead of a bow.",
                        "史蒂夫射手和精英史蒂夫射手生成时使用弩而不是弓的概率。")
                .defineInRange("archer_crossbow_chance", 0.35D, 0.0D, 1.0D);
        // Same 0.35 default and 0..1 range as the archer chance, applied to farmer variants
        // choosing the iron hoe.
        FARMER_IRON_HOE_CHANCE = builder
                .comment("Chance for Farmer Steve variants (normal and grave) to spawn with an iron hoe instead of a wooden hoe.",
                        "农民史蒂夫变体（普通和坟墓版）生成时使用铁锄而不是木锄的概率。")
                .defineInRange("farmer_iron_hoe_chance", 0.35D, 0.0D, 1.0D);
        // Uses the shared constant as default; with 18 added, a variant whose base follow range
        // were 16 would track targets out to 34 blocks.
        STEVE_FOLLOW_RANGE_BONUS = builder
                .comment("Extra follow range added to all Steve variants. Example: 5 means all Steves gain +5 follow range.",
                        "所有史蒂夫变体增加的额外追踪距离。例如：5意味着所有史蒂夫获得+5追踪距离。")
                .defineInRange("steve_follow_range_bonus", DEFAULT_STEVE_FOLLOW_RANGE_BONUS, 0, 256);
        // With a distance factor of 2.0, the default coefficient 1.0 gives 2.0 damage; 0.0 is
        // allowed and would zero the ranged damage.
        STEVE_RANGED_BOW_DAMAGE_COEFFICIENT = builder
                .comment("Base coefficient for Steve bow ranged damage formula: distanceFactor * coefficient.",
                        "史蒂夫弓箭远程伤害公式的基础系数：距离因子 * 系数。")
                .defineInRange("steve_ranged_bow_damage_coefficient", 1.0D, 0.0D, 64.0D);
        STEVE_RANGED_CROSSBOW_DAMAGE_COEFFICIENT = builder
                .comment("Base coefficient for Steve crossbow ranged damage formula: distanceFactor * coefficient.",
                        "史蒂夫弩箭远程伤害公式的基础系数：距离因子 * 系数。")
                .defineInRange("steve_ranged_crossbow_damage_coefficient", 1.0D, 0.0D, 64.0D);
        // Elite default 1.5 gives half again the normal damage: a distance factor of 2.0 yields
        // 3.0 instead of 2.0.
        ELITE_STEVE_RANGED_BOW_DAMAGE_COEFFICIENT = builder
                .comment("Base coefficient for Elite Steve bow ranged damage formula: distanceFactor * coefficient.",
                        "精英史蒂夫弓箭远程伤害公式的基础系数：距离因子 * 系数。")
                .defineInRange("elite_steve_ranged_bow_damage_coefficient", 1.5D, 0.0D, 64.0D);
        ELITE_STEVE_RANGED_CROSSBOW_DAMAGE_COEFFICIENT = builder
                .comment("Base coefficient for Elite Steve crossbow ranged damage formula: distanceFactor * coefficient.",
                        "精英史蒂夫弩箭远程伤害公式的基础系数：距离因子 * 系数。")
                .defineInRange("elite_steve_ranged_crossbow_damage_coefficient", 1.5D, 0.0D, 64.0D);
        // Zombie ranged coefficients default to 1.0, matching ordinary Steves rather than elites.
        ZOMBIE_RANGED_BOW_DAMAGE_COEFFICIENT = builder
                .comment("Base coefficient for zombie bow ranged damage formula: distanceFactor * coefficient.",
                        "僵尸弓箭远程伤害公式的基础系数：距离因子 * 系数。")
                .defineInRange("zombie_ranged_bow_damage_coefficient", 1.0D, 0.0D, 64.0D);
        ZOMBIE_RANGED_CROSSBOW_DAMAGE_COEFFICIENT = builder
                .comment("Base coefficient for zombie crossbow ranged damage formula: distanceFactor * coefficient.",
                        "僵尸弩箭远程伤害公式的基础系数：距离因子 * 系数。")
                .defineInRange("zombie_ranged_crossbow_damage_coefficient", 1.0D, 0.0D, 64.0D);
        // Interval in game ticks at 20 per second: the default 30 is 1.5 seconds between throws,
        // and the floor of 1 keeps the interval above zero.
        DOCTOR_STEVE_POTION_ATTACK_INTERVAL_TICKS = builder
                .comment("Attack interval in ticks between Doctor Steve potion throws.",
                        "史蒂夫医生投掷药水的攻击间隔（刻）。")
                .defineInRange("doctor_steve_potion_attack_interval_ticks", 30, 1, 200);
        // Master toggle for patrol shields; the chance below only matters while this is true, per
        // its own key comment.
        PATROL_STEVE_SHIELD_ENABLED = builder
                .comment("When true, patrol Steve variants spawn with an offhand shield and can block in combat.",
                        "当为true时，巡逻史蒂夫变体生成时副手会持有盾牌，并能在战斗中进行格挡。")
                .define("patrol_steve_shield_enabled", true);
        // With the toggle on, a 0.35 chance means about 35 of every 100 patrol Steves spawn with a
        // shield.
        PATROL_STEVE_SHIELD_CHANCE = builder
                .comment("Chance for patrol Steve variants to spawn with an offhand shield when enabled.",
                        "启用时，巡逻史蒂夫变体生成时副手持有盾牌的概率。")
                .defineInRange("patrol_steve_shield_chance", 0.35D, 0.0D, 1.0D);
        // Rescans for nearby enemies at most once per this many ticks; 5 ticks is a quarter
        // second, and the 1..40 range caps staleness at 2 seconds.
        ELITE_PATROL_ENEMY_CACHE_TICKS = builder
                .comment("Cache lifetime in ticks for nearby enemy scans used by Elite Patrol combat AI.",
                        "精英巡逻队战斗AI使用的附近敌人扫描缓存寿命（刻）。")
                .defineInRange("elite_patrol_enemy_cache_ticks", 5, 1, 40);
        // Scales whirlwind counter damage: at 0.7 a 10-damage base becomes 7; the lower bound 0.1
        // keeps it from reaching zero.
        ELITE_PATROL_WHIRLWIND_DAMAGE_MULTIPLIER = builder
                .comment("Damage multiplier applied to Elite Patrol whirlwind counter.",
                        "应用于精英巡逻队旋风斩反击的伤害乘数。")
                .defineInRange("elite_patrol_whirlwind_damage_multiplier", 0.7D, 0.1D, 10.0D);
        // A fraction of max health: at 0.18, a target with 20 max health qualifies for the
        // execution strike at 3.6 health or less.
        ELITE_PATROL_EXECUTION_HEALTH_THRESHOLD = builder
                .comment("Health ratio threshold for Elite Patrol execution strike.",
                        "精英巡逻队执行打击的生命值比例阈值。")
                .defineInRange("elite_patrol_execution_health_threshold", 0.18D, 0.01D, 1.0D);
        // Number of consecutive perfect dodges needed, from 1 to 10; the default is 5.
        ELITE_PATROL_PERFECT_DODGE_STREAK_REQUIRED = builder
                .comment("Perfect dodge streak required to trigger Elite Patrol dodge bonus.",
                        "触发精英巡逻队闪避加成所需的完美闪避连击数。")
                .defineInRange("elite_patrol_perfect_dodge_streak_required", 5, 1, 10);
        // A fraction of max health, not a 0..100 percent: 0.4 on a 20-health mob restores 8
        // health.
        ELITE_PATROL_LAST_STAND_HEAL_PERCENT = builder
                .comment("Percent of max health restored when Elite Patrol triggers last stand.",
                        "精英巡逻队触发背水一战时恢复的最大生命值百分比。")
                .defineInRange("elite_patrol_last_stand_heal_percent", 0.4D, 0.05D, 1.0D);
        // Switches sweep attacks on or off; the range, multiplier, cooldown and combo values below
        // are tuning for this feature.
        ELITE_PATROL_SWEEP_ENABLED = builder
                .comment("When true, Elite Patrol can perform sword sweep attacks in melee.",
                        "当为true时，精英巡逻队可以在近战中进行横扫攻击。")
                .define("elite_patrol_sweep_enabled", true);
        // Base radius in blocks, held between 1.0 and 5.0; the default is 1.6.
        ELITE_PATROL_SWEEP_RANGE = builder
                .comment("Base sweep range (blocks) for Elite Patrol sword sweep attack.",
                        "精英巡逻队横扫攻击的基础范围（方块）。")
                .defineInRange("elite_patrol_sweep_range", 1.6D, 1.0D, 5.0D);
        // At 0.55, a main hit of 10 damage gives 5.5 damage to each sweep target before any
        // enchantment handling.
        ELITE_PATROL_SWEEP_DAMAGE_MULTIPLIER = builder
                .comment("Damage multiplier applied to Elite Patrol sweep attack.",
                        "应用于精英巡逻队横扫攻击的伤害乘数。")
                .defineInRange("elite_patrol_sweep_damage_multiplier", 0.55D, 0.1D, 2.0D);
        // Applies to both sweep and normal melee checks; the default 16 ticks is 0.8 seconds
        // between attempts.
        ELITE_PATROL_SWEEP_COOLDOWN_TICKS = builder
                .comment("Attack cooldown in ticks for Elite Patrol sweep/normal melee checks.",
                        "精英巡逻队横扫/普通近战检查的攻击冷却时间（刻）。")
                .defineInRange("elite_patrol_sweep_cooldown_ticks", 16, 1, 100);
        // When on, Sharpness and Sweeping Edge on the held weapon are counted in sweep damage.
        ELITE_PATROL_SWEEP_ENCHANTMENT_SUPPORT = builder
                .comment("When true, sweep attack accounts for Sharpness and Sweeping Edge enchantments.",
                        "当为true时，横扫攻击会计算锋利和横扫之刃附魔。")
                .define("elite_patrol_sweep_enchantment_support", true);
        // Counts total sweep hits, not a streak; with the default, the seventh sweep hit triggers
        // the combo bonus, and the range is 3..20.
        ELITE_PATROL_SWEEP_COMBO_THRESHOLD = builder
                .comment("Total sweep hits required to trigger Elite Patrol sweep combo bonus.",
                        "触发精英巡逻队横扫连击加成所需的总横扫次数。")
                .defineInRange("elite_patrol_sweep_combo_threshold", 7, 3, 20);
        // Defaults to true, so raiders leave players alone until provoked.
        RAIDER_NEUTRAL_TO_PLAYERS = builder
                .comment("When true, raider-class mobs (illagers, ravagers, etc.) are neutral to players unless provoked.",
                        "当为true时，袭击者类生物（灾厄村民、劫掠兽等）除非受到挑衅，否则对玩家保持中立。")
                .define("raider_neutral_to_players", true);
        // A per-tick roll, so small values add up: at 0.02 the chance of starting to sprint at
        // least once over 20 ticks is 1 - 0.98^20, about 0.33.
        STEVE_SPRINT_CHANCE = builder
                .comment("Probability per tick for Steve variants to start sprinting when moving towards an enemy. 0.0=disable, 1.0=always.",
                        "史蒂夫变体在向敌人移动时，每tick开始疾跑的概率。0.0=禁用，1.0=总是。")
                .defineInRange("steve_sprint_chance", 0.02D, 0.0D, 1.0D);
        // Rolled after each successful hit; at 0.15 roughly 15 of every 100 hits are followed by
        // an immediate extra attack.
        STEVE_COMBO_ATTACK_CHANCE = builder
                .comment("Chance for Steve to perform an extra immediate attack after a successful hit.",
                        "史蒂夫在成功击中后执行额外立即攻击的概率（连击）。")
                .defineInRange("steve_combo_attack_chance", 0.15D, 0.0D, 1.0D);
        // Controls whether Steve hurt and death sounds use the mod's own sound events instead of
        // the default ones.
        STEVE_CUSTOM_SOUNDS_ENABLED = builder
                .comment("When true, Steves will use custom hurt and death sounds (intended for resource pack overrides).",
                        "当为true时，史蒂夫将使用自定义受伤和死亡音效（旨在用于资源包覆盖）。")
                .define("steve_custom_sounds_enabled", true);
        // Conversion follows vanilla zombie difficulty rules, so the outcome still depends on
        // world difficulty even when this is true.
        PLAYER_INFECTS_VILLAGERS = builder
                .comment("When true, villagers killed by players can convert to zombie villagers using vanilla zombie difficulty rules.",
                        "当为true时，被玩家杀死的村民可以根据原版僵尸难度规则转化为僵尸村民。")
                .define("player_infects_villagers", true);
        INFECT_BASE_SKIN_STEVES = builder
                .comment("When true, base-skin Steve variants can be infected into normal zombies by players or zombies using vanilla villager infection difficulty rules.",
                        "当为true时，基础皮肤史蒂夫变体可以根据原版村民感染难度规则被玩家或僵尸感染为普通僵尸。")
                .define("infect_base_skin_steves", true);
        // Master switch over the untamed toggle and the chance below, per its key comment.
        ZOMBIE_SHIELD_ENABLED = builder
                .comment("Master toggle for zombie shield features.",
                        "僵尸盾牌功能的主开关。")
                .define("zombie_shield_enabled", true);
        UNTAMED_ZOMBIE_SHIELD_ENABLED = builder
                .comment("When true, untamed zombie/husk/drowned/zombie villager can use shield block AI and spawn with shields.",
                        "当为true时，未驯服的僵尸/尸壳/溺尸/僵尸村民可以使用盾牌格挡AI并携带盾牌生成。")
                .define("untamed_zombie_shield_enabled", true);
        // The default 1.0 means every eligible untamed zombie gets a shield while the shield
        // toggles are on.
        ZOMBIE_SHIELD_CHANCE = builder
                .comment("Chance for untamed zombie/husk/drowned/zombie villager to spawn with an offhand shield when shield features are enabled.",
                        "启用盾牌功能时，未驯服的僵尸/尸壳/溺尸/僵尸村民生成时副手持有盾牌的概率。")
                .defineInRange("zombie_shield_chance", 1.0D, 0.0D, 1.0D);
        // 300 ticks is 15 seconds in a dry environment; the upper bound 72000 is one hour of real
        // time at 20 ticks per second.
        PLAYER_ZOMBIE_TO_HUSK_TICKS = builder
                .comment("Ticks in dry husk environment before zombie-form players convert to husk.",
                        "僵尸形态玩家在干燥环境（如沙漠）中转化为尸壳前的刻数。")
                .defineInRange("player_zombie_to_husk_ticks", 300, 20, 72000);
        // Same 300-tick default and 20..72000 range as the zombie-to-husk timer, for water
        // exposure in husk form.
        PLAYER_HUSK_TO_ZOMBIE_IN_WATER_TICKS = builder
                .comment("Ticks husk-form players must stay in water before reverting to zombie.",
                        "尸壳形态玩家在水中停留多久会变回僵尸（刻）。")
                .defineInRange("player_husk_to_zombie_in_water_ticks", 300, 20, 72000);
        // 300 ticks, or 15 seconds underwater, before drowned form; the floor of 20 ticks is one
        // second.
        PLAYER_ZOMBIE_TO_DROWNED_TICKS = builder
                .comment("Ticks zombie-form players must stay underwater before converting to drowned.",
                        "僵尸形态玩家在水下停留多久会转化为溺尸（刻）。")
                .defineInRange("player_zombie_to_drowned_ticks", 300, 20, 72000);
        // Revert timers default much longer: 3600 ticks is 3 minutes, and the 240000 maximum is
        // 200 minutes.
        PLAYER_HUSK_TO_ZOMBIE_OUTSIDE_DESERT_TICKS = builder
                .comment("Ticks husk-form players can stay outside husk environment before reverting to zombie.",
                        "尸壳形态玩家在非沙漠环境停留多久会变回僵尸（刻）。")
                .defineInRange("player_husk_to_zombie_outside_desert_ticks", 3600, 20, 240000);
        // Mirrors the husk revert timer with the same 3600 default and 20..240000 range, counting
        // time spent out of water.
        PLAYER_DROWNED_TO_ZOMBIE_OUTSIDE_WATER_TICKS = builder
                .comment("Ticks drowned-form players can stay outside water before reverting to zombie.",
                        "溺尸形态玩家在脱离水后停留多久会变回僵尸（刻）。")
                .defineInRange("player_drowned_to_zombie_outside_water_ticks", 3600, 20, 240000);
        // Only affects drowned form while out of water; in water it has no effect, per its key
        // comment.
        PLAYER_DROWNED_BURNS_IN_SUNLIGHT = builder
                .comment("When true, drowned-form players burn in sunlight like zombie-form players when out of water.",
                        "当为true时，溺尸形态玩家在脱离水后会像僵尸形态玩家一样在阳光下燃烧。")
                .define("player_drowned_burns_in_sunlight", true);
        // When false, any hot overworld biome counts as a husk environment instead of only
        // deserts.
        PLAYER_HUSK_ONLY_IN_DESERT_BIOMES = builder
                .comment("When true, husk-form conversion requires a desert biome instead of any hot overworld biome.",
                        "当为true时，转化为尸壳形态需要处于沙漠生物群系，而不仅仅是任何炎热的生物群系。")
                .define("player_husk_only_in_desert_biomes", true);
        PLAYER_FORM_TRANSITION_SOUNDS_ENABLED = builder
                .comment("When true, players use zombie/husk/drowned sounds for form transition, hurt, and death.",
                        "当为true时，玩家在形态转换、受伤和死亡时使用僵尸/尸壳/溺尸的声音。")
                .define("player_form_transition_sounds_enabled", true);
        // Daytime sleep is allowed by default while nighttime sleep is not; both keys are
        // independent, so both may be false and then sleep is allowed at neither time.
        PLAYER_CAN_SLEEP_DURING_DAY = builder
                .comment("When true, players can sleep during daytime.",
                        "当为true时，玩家可以在白天睡觉。")
                .define("player_can_sleep_during_day", true);
        PLAYER_CAN_SLEEP_DURING_NIGHT = builder
                .comment("When true, players can sleep during nighttime.",
                        "当为true时，玩家可以在晚上睡觉。")
                .define("player_can_sleep_during_night", false);

        // Lower end of the rotten flesh requirement, range 1..64; a file may set it above the
        // maximum because each key is checked on its own.
        TAMED_ZOMBIE_MIN_ROTTEN_FLESH = builder
                .comment("Minimum rotten flesh required to tame a zombie/husk/drowned/zombie villager.",
                        "驯服僵尸/尸壳/溺尸/僵尸村民所需的最小腐肉数量。")
                .defineInRange("tamed_zombie_min_rotten_flesh", 1, 1, 64);
        // Upper end of the requirement; with defaults 1 and 7, a zombie needs between 1 and 7
        // pieces.
        TAMED_ZOMBIE_MAX_ROTTEN_FLESH = builder
                .comment("Maximum rotten flesh required to tame a zombie/husk/drowned/zombie villager (randomized min..max).",
                        "驯服僵尸/尸壳/溺尸/僵尸村民所需的最大腐肉数量（在最小和最大值之间随机）。")
                .defineInRange("tamed_zombie_max_rotten_flesh", 7, 1, 64);
        // Health per piece fed; the default 2.0 is one heart, and 0.0 disables the healing.
        TAMED_ZOMBIE_HEAL_PER_FEED = builder
                .comment("Health restored each time rotten flesh is fed to a tameable zombie (including zombie villagers).",
                        "每次喂给可驯服僵尸（包括僵尸村民）腐肉时恢复的生命值。")
                .defineInRange("tamed_zombie_heal_per_feed", 2.0D, 0.0D, 20.0D);
        // When true, damage a player deals to zombies they own is canceled.
        PLAYER_FRIENDLY_FIRE_PROTECT_TAMED_ZOMBIES = builder
                .comment("When true, owner damage to their tamed zombies is canceled.",
                        "当为true时，主人对自己的驯服僵尸造成的伤害将被取消。")
                .define("player_friendly_fire_protect_tamed_zombies", true);
        // Radius in blocks around the stay point, kept between 4 and 64; the default is 12.
        TAMED_ZOMBIE_PATROL_RADIUS = builder
                .comment("Patrol radius (blocks) around stay point for tamed zombies in patrol mode.",
                        "处于巡逻模式的驯服僵尸围绕驻守点的巡逻半径（方块）。")
                .defineInRange("tamed_zombie_patrol_radius", 12, 4, 64);
        // Garrison bounds apply once when a village is first initialized; defaults 7 and 14, both
        // allowed down to 0.
        INITIAL_VILLAGE_GARRISON_MIN = builder
                .comment("Minimum Steve garrison count spawned when a village is initialized for the first time.",
                        "村庄首次初始化时生成的最小史蒂夫驻军数量。")
                .defineInRange("initial_village_garrison_min", 7, 0, 128);
        INITIAL_VILLAGE_GARRISON_MAX = builder
                .comment("Maximum Steve garrison count spawned when a village is initialized for the first time.",
                        "村庄首次初始化时生成的最大史蒂夫驻军数量。")
                .defineInRange("initial_village_garrison_max", 14, 0, 128);
        // Encoded mode, not a name: 0 follow, 1 stay, 2 patrol; values outside 0..2 fail the range
        // check.
        TAMED_SPAWN_EGG_DEFAULT_MODE = builder
                .comment("Default mode for tamed zombie spawn eggs: 0=follow, 1=stay, 2=patrol.",
                        "驯服僵尸刷怪蛋的默认模式：0=跟随，1=驻守，2=巡逻。")
                .defineInRange("tamed_spawn_egg_default_mode", 0, 0, 2);
        // Lure radius in blocks; 0.0 is allowed and would leave no zombie within lure range.
        ROTTEN_FLESH_LURE_RANGE = builder
                .comment("Range for rotten flesh to lure untamed zombies/husks/drowned/zombie villagers to the player.",
                        "腐肉吸引未驯服僵尸/尸壳/溺尸/僵尸村民到玩家身边的范围。")
                .defineInRange("rotten_flesh_lure_range", 32.0D, 0.0D, 128.0D);
        // Covers only untamed zombies, husks and drowned; tamed ones are not governed by this key.
        UNTAMED_ZOMBIE_RANGED_ENABLED = builder
                .comment("When true, untamed zombies/husks/drowned can use bows and crossbows for ranged combat.",
                        "当为true时，未驯服的僵尸/尸壳/溺尸可以使用弓和弩进行远程战斗。")
                .define("untamed_zombie_ranged_enabled", true);
        // Zombified piglins and zoglins stay valid targets even when this is on.
        TAMED_ZOMBIE_IGNORE_ZOMBIE_CLASS_TARGETS = builder
                .comment("When true, tamed zombies will ignore zombie-class targets except zombified piglins and zoglins.",
                        "当为true时，驯服的僵尸将忽略僵尸类目标，除了僵尸猪灵和僵尸兽。")
                .define("tamed_zombie_ignore_zombie_class_targets", true);
        // Applies to every zombie, husk and drowned, tamed or not, so ranged hits among them do
        // not start infighting.
        FORGIVE_TAMED_ZOMBIE_RANGED_FRIENDLY_FIRE = builder
                .comment("When true, ranged friendly fire among zombie/husk/drowned (tamed or not) will not create infighting aggro.",
                        "当为true时，僵尸/尸壳/溺尸（无论是否被驯服）之间的远程误伤不会产生内斗。")
                .define("forgive_tamed_zombie_ranged_friendly_fire", true);
        // Projectiles from a tamed zombie bounce off other zombies owned by the same player; the
        // next key handles the owner.
        TAMED_ZOMBIE_BOUNCE_SAME_OWNER_RANGED_FRIENDLY_FIRE = builder
                .comment("When true, ranged hits from a tamed zombie will bounce off tamed zombies owned by the same player.",
                        "当为true时，来自驯服僵尸的远程攻击如果击中同一玩家拥有的其他驯服僵尸，将会反弹。")
                .define("tamed_zombie_bounce_same_owner_ranged_friendly_fire", true);
        TAMED_ZOMBIE_BOUNCE_OWNER_RANGED_FRIENDLY_FIRE = builder
                .comment("When true, ranged hits from a tamed zombie will bounce off its owner and deal no damage.",
                        "当为true时，来自驯服僵尸的远程攻击如果击中其主人，将会反弹且不造成伤害。")
                .define("tamed_zombie_bounce_owner_ranged_friendly_fire", true);
        // Defaults enable V-command assist for follow mode only, leaving stay and patrol zombies
        // in place.
        V_COMMAND_ASSIST_FOLLOW_ENABLED = builder
                .comment("When true, V-key command can order follow-mode tamed zombies to attack the designated target.",
                        "当为true时，V键命令可以命令跟随模式的驯服僵尸攻击指定目标。")
                .define("v_command_assist_follow_enabled", true);
        V_COMMAND_ASSIST_STAY_ENABLED = builder
                .comment("When true, V-key command can order stay-mode tamed zombies to attack the designated target.",
                        "当为true时，V键命令可以命令驻守模式的驯服僵尸攻击指定目标。")
                .define("v_command_assist_stay_enabled", false);
        V_COMMAND_ASSIST_PATROL_ENABLED = builder
                .comment("When true, V-key command can order patrol-mode tamed zombies to attack the designated target.",
                        "当为true时，V键命令可以命令巡逻模式的驯服僵尸攻击指定目标。")
                .define("v_command_assist_patrol_enabled", false);
        // The same range is used for client target selection and server validation, per its key
        // comment; 8..256 blocks, default 64.
        V_COMMAND_RANGE = builder
                .comment("Range (blocks) for V-key command target selection and server-side validation.",
                        "V键命令目标选择和服务器端验证的范围（方块）。")
                .defineInRange("v_command_range", 64, 8, 256);
        // Owner-attack assist defaults cover follow and patrol but not stay, unlike the V-command
        // defaults, which cover follow only.
        PLAYER_ATTACK_ASSIST_FOLLOW_ENABLED = builder
                .comment("When true, follow-mode tamed zombies assist when the owner attacks an enemy.",
                        "当为true时，当主人攻击敌人时，跟随模式的驯服僵尸会协助攻击。")
                .define("player_attack_assist_follow_enabled", true);
        PLAYER_ATTACK_ASSIST_STAY_ENABLED = builder
                .comment("When true, stay-mode tamed zombies assist when the owner attacks an enemy.",
                        "当为true时，当主人攻击敌人时，驻守模式的驯服僵尸会协助攻击。")
                .define("player_attack_assist_stay_enabled", false);
        PLAYER_ATTACK_ASSIST_PATROL_ENABLED = builder
                .comment("When true, patrol-mode tamed zombies assist when the owner attacks an enemy.",
                        "当为true时，当主人攻击敌人时，巡逻模式的驯服僵尸会协助攻击。")
                .define("player_attack_assist_patrol_enabled", true);
        // Closes combat; the next keys go into their own top-level sections.
        builder.pop();

        // Keys here are material names, giving paths such as infection_resistance.netherite.
        builder.push("infection_resistance");
        // 1.0 is full resistance for a full netherite set; defaults fall from netherite 1.0
        // through diamond, iron, chainmail and gold to leather 0.45, though the ranges do not
        // enforce this ordering.
        INFECTION_RESISTANCE_NETHERITE = builder
                .comment("Infection resistance for a full set of Netherite armor (0.0 to 1.0).",
                        "全套下界合金盔甲的感染抗性（0.0到1.0）。")
                .defineInRange("netherite", 1.0D, 0.0D, 1.0D);
        INFECTION_RESISTANCE_DIAMOND = builder
                .comment("Infection resistance for a full set of Diamond armor (0.0 to 1.0).",
                        "全套钻石盔甲的感染抗性（0.0到1.0）。")
                .defineInRange("diamond", 0.9D, 0.0D, 1.0D);
        INFECTION_RESISTANCE_IRON = builder
                .comment("Infection resistance for a full set of Iron armor (0.0 to 1.0).",
                        "全套铁盔甲的感染抗性（0.0到1.0）。")
                .defineInRange("iron", 0.75D, 0.0D, 1.0D);
        INFECTION_RESISTANCE_CHAINMAIL = builder
                .comment("Infection resistance for a full set of Chainmail armor (0.0 to 1.0).",
                        "全套锁子甲盔甲的感染抗性（0.0到1.0）。")
                .defineInRange("chainmail", 0.62D, 0.0D, 1.0D);
        INFECTION_RESISTANCE_GOLD = builder
                .comment("Infection resistance for a full set of Gold armor (0.0 to 1.0).",
                        "全套金盔甲的感染抗性（0.0到1.0）。")
                .defineInRange("gold", 0.55D, 0.0D, 1.0D);
        INFECTION_RESISTANCE_LEATHER = builder
                .comment("Infection resistance for a full set of Leather armor (0.0 to 1.0).",
                        "全套皮革盔甲的感染抗性（0.0到1.0）。")
                .defineInRange("leather", 0.45D, 0.0D, 1.0D);
        builder.pop();

        // Per-slot chances for ordinary Steves; each slot has its own key and default 0.33.
        builder.push("armor_spawn_chances");
        STEVE_ARMOR_HELMET_CHANCE = builder
                .comment("Chance for Steve variants to spawn with a helmet. (0.0 to 1.0)",
                        "史蒂夫变体生成时携带头盔的概率（0.0到1.0）。")
                .defineInRange("helmet", 0.33D, 0.0D, 1.0D);
        STEVE_ARMOR_CHESTPLATE_CHANCE = builder
                .comment("Chance for Steve variants to spawn with a chestplate. (0.0 to 1.0)",
                        "史蒂夫变体生成时携带胸甲的概率（0.0到1.0）。")
                .defineInRange("chestplate", 0.33D, 0.0D, 1.0D);
        STEVE_ARMOR_LEGGINGS_CHANCE = builder
                .comment("Chance for Steve variants to spawn with leggings. (0.0 to 1.0)",
                        "史蒂夫变体生成时携带护腿的概率（0.0到1.0）。")
                .defineInRange("leggings", 0.33D, 0.0D, 1.0D);
        STEVE_ARMOR_BOOTS_CHANCE = builder
                .comment("Chance for Steve variants to spawn with boots. (0.0 to 1.0)",
                        "史蒂夫变体生成时携带靴子的概率（0.0到1.0）。")
                .defineInRange("boots", 0.33D, 0.0D, 1.0D);
        builder.pop();

        // Adventurer slot chances default to 0.85, well above the 0.33 used for ordinary Steves.
        builder.push("adventurer_armor_spawn_chances");
        ADVENTURER_STEVE_ARMOR_HELMET_CHANCE = builder
                .comment("Chance for Adventurer Steve to spawn with a helmet. (0.0 to 1.0)",
                        "冒险者史蒂夫生成时携带头盔的概率（0.0到1.0）。")
                .defineInRange("helmet", 0.85D, 0.0D, 1.0D);
        ADVENTURER_STEVE_ARMOR_CHESTPLATE_CHANCE = builder
                .comment("Chance for Adventurer Steve to spawn with a chestplate. (0.0 to 1.0)",
                        "冒险者史蒂夫生成时携带胸甲的概率（0.0到1.0）。")
                .defineInRange("chestplate", 0.85D, 0.0D, 1.0D);
        ADVENTURER_STEVE_ARMOR_LEGGINGS_CHANCE = builder
                .comment("Chance for Adventurer Steve to spawn with leggings. (0.0 to 1.0)",
                        "冒险者史蒂夫生成时携带护腿的概率（0.0到1.0）。")
                .defineInRange("leggings", 0.85D, 0.0D, 1.0D);
        ADVENTURER_STEVE_ARMOR_BOOTS_CHANCE = builder
                .comment("Chance for Adventurer Steve to spawn with boots. (0.0 to 1.0)",
                        "冒险者史蒂夫生成时携带靴子的概率（0.0到1.0）。")
                .defineInRange("boots", 0.85D, 0.0D, 1.0D);
        builder.pop();

        // Natural spawning near players for Adventurer Steve, gated by the toggle, a minimum day
        // and a count range.
        builder.push("adventurer_steve_spawning");
        ADVENTURER_STEVE_SPAWN_ENABLED = builder
                .comment("When true, Adventurer Steve can spawn naturally near players.",
                        "当为true时，冒险者史蒂夫可以自然生成在玩家附近。")
                .define("spawn_enabled", true);
        // Counted in game days; no spawns happen before day 6 by default, and 0 allows them from
        // the start.
        ADVENTURER_STEVE_SPAWN_MIN_DAY = builder
                .comment("Minimum game days required for Adventurer Steve to start spawning.",
                        "冒险者史蒂夫开始生成所需的最小游戏天数。")
                .defineInRange("min_day", 6, 0, 1000000);
        // Count bounds per spawn event are each limited to 1..10; the defaults 1 and 2 mean one or
        // two per event.
        ADVENTURER_STEVE_SPAWN_MIN_COUNT = builder
                .comment("Minimum number of Adventurer Steves spawned per event.",
                        "每次生成事件中生成的冒险者史蒂夫最小数量。")
                .defineInRange("min_count", 1, 1, 10);
        ADVENTURER_STEVE_SPAWN_MAX_COUNT = builder
                .comment("Maximum number of Adventurer Steves spawned per event.",
                        "每次生成事件中生成的冒险者史蒂夫最大数量。")
                .defineInRange("max_count", 2, 1, 10);
        // Lets Adventurer Steve use TNT when stuck or when a player uses positioning tricks to
        // avoid it, per the key comment.
        ADVENTURER_STEVE_USE_TNT = builder
                .comment("When true, Adventurer Steve can use TNT to break out of stuck situations or counter cheesing.",
                        "当为true时，冒险者史蒂夫可以使用TNT来摆脱卡住的情况或对抗修脚等卡位攻击。")
                .define("use_tnt", true);
        builder.pop();

        // Same key names as the adventurer section but a separate table, so the values do not
        // collide.
        builder.push("ninja_steve_spawning");
        NINJA_STEVE_SPAWN_ENABLED = builder
                .comment("When true, Ninja Steve can perform assassination spawning near players.",
                        "当为true时，忍者史蒂夫可以对玩家进行暗杀生成。")
                .define("spawn_enabled", true);
        // Ninja spawning starts earlier than adventurer spawning by default: day 3 against day 6.
        NINJA_STEVE_SPAWN_MIN_DAY = builder
                .comment("Minimum game days required for Ninja Steve to start spawning.",
                        "忍者史蒂夫开始生成所需的最小游戏天数。")
                .defineInRange("min_day", 3, 0, 1000000);
        NINJA_STEVE_SPAWN_MIN_COUNT = builder
                .comment("Minimum number of Ninja Steves spawned per event.",
                        "每次生成事件中生成的忍者史蒂夫最小数量。")
                .defineInRange("min_count", 1, 1, 10);
        // The max default 7 is well above the adventurer default of 2; both bounds are capped at
        // 10.
        NINJA_STEVE_SPAWN_MAX_COUNT = builder
                .comment("Maximum number of Ninja Steves spawned per event.",
                        "每次生成事件中生成的忍者史蒂夫最大数量。")
                .defineInRange("max_count", 7, 1, 10);
        builder.pop();

        // Counts for ninjas released from a Ninja Chest, separate from the per-event ambush counts
        // above.
        builder.push("ninja_chest_spawning");
        NINJA_CHEST_SPAWN_MIN_COUNT = builder
                .comment("Minimum number of Ninja Steves spawned from a Ninja Chest.",
                        "忍者宝箱中生成的忍者史蒂夫最小数量。")
                .defineInRange("min_count", 1, 1, 10);
        NINJA_CHEST_SPAWN_MAX_COUNT = builder
                .comment("Maximum number of Ninja Steves spawned from a Ninja Chest.",
                        "忍者宝箱中生成的忍者史蒂夫最大数量。")
                .defineInRange("max_count", 4, 1, 10);
        // Stored under the key random_spawn_chance; 0.03 means about 3 of every 100 naturally
        // generated chests opened release ninjas.
        NINJA_STEVE_CHEST_SPAWN_CHANCE = builder
                .comment("Probability for Ninja Steves to appear when opening a naturally generated chest (1.0 = 100%).",
                        "打开自然生成的宝箱时出现忍者史蒂夫的概率（1.0 = 100%）。")
                .defineInRange("random_spawn_chance", 0.03D, 0.0D, 1.0D);
        builder.pop();

        // Builds the immutable spec from everything defined above; nothing can be added to it
        // afterwards.
        SPEC = builder.build();
    }

    /**
     * Forge value handles throw IllegalStateException when read before the config is loaded;
     * catching only that exception returns the shared default, and any other exception still
     * propagates.
     */
    public static int getSteveFollowRangeBonusSafe() {
        try {
            return STEVE_FOLLOW_RANGE_BONUS.get();
        } catch (IllegalStateException ignored) {
            return DEFAULT_STEVE_FOLLOW_RANGE_BONUS;
        }
    }

    /**
     * Returns the configured coefficient, or 1.0 when the config is not loaded.
     */
    public static double getSteveRangedBowDamageCoefficientSafe() {
        try {
            return STEVE_RANGED_BOW_DAMAGE_COEFFICIENT.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getSteveRangedCrossbowDamageCoefficientSafe() {
        try {
            return STEVE_RANGED_CROSSBOW_DAMAGE_COEFFICIENT.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getZombieRangedBowDamageCoefficientSafe() {
        try {
            return ZOMBIE_RANGED_BOW_DAMAGE_COEFFICIENT.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getZombieRangedCrossbowDamageCoefficientSafe() {
        try {
            return ZOMBIE_RANGED_CROSSBOW_DAMAGE_COEFFICIENT.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    /**
     * Falls back to 40 ticks, which is 2 seconds, when the config is unavailable.
     */
    public static int getDoctorStevePotionAttackIntervalTicksSafe() {
        try {
            return DOCTOR_STEVE_POTION_ATTACK_INTERVAL_TICKS.get();
        } catch (IllegalStateException ignored) {
            return 40;
        }
    }

    /**
     * Elite fallbacks return 1.5 for both weapon types when the config is not loaded.
     */
    public static double getEliteSteveRangedBowDamageCoefficientSafe() {
        try {
            return ELITE_STEVE_RANGED_BOW_DAMAGE_COEFFICIENT.get();
        } catch (IllegalStateException ignored) {
            return 1.5D;
        }
    }

    public static double getEliteSteveRangedCrossbowDamageCoefficientSafe() {
        try {
            return ELITE_STEVE_RANGED_CROSSBOW_DAMAGE_COEFFICIENT.get();
        } catch (IllegalStateException ignored) {
            return 1.5D;
        }
    }

    /**
     * Only each bound's fallback is provided here; ordering the two values into a min..max range
     * is left to the caller.
     */
    public static int getTamedZombieMinRottenFleshSafe() {
        try {
            return TAMED_ZOMBIE_MIN_ROTTEN_FLESH.get();
        } catch (IllegalStateException ignored) {
            return 1;
        }
    }

    public static int getTamedZombieMaxRottenFleshSafe() {
        try {
            return TAMED_ZOMBIE_MAX_ROTTEN_FLESH.get();
        } catch (IllegalStateException ignored) {
            return 7;
        }
    }

    /**
     * Falls back to 5 ticks when the config cannot be read.
     */
    public static int getElitePatrolEnemyCacheTicksSafe() {
        try {
            return ELITE_PATROL_ENEMY_CACHE_TICKS.get();
        } catch (IllegalStateException ignored) {
            return 5;
        }
    }

    public static double getElitePatrolWhirlwindDamageMultiplierSafe() {
        try {
            return ELITE_PATROL_WHIRLWIND_DAMAGE_MULTIPLIER.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    /**
     * Falls back to a ratio of 0.25 when unloaded; on a 20-health target that is 5 health.
     */
    public static double getElitePatrolExecutionHealthThresholdSafe() {
        try {
            return ELITE_PATROL_EXECUTION_HEALTH_THRESHOLD.get();
        } catch (IllegalStateException ignored) {
            return 0.25D;
        }
    }

    public static int getElitePatrolPerfectDodgeStreakRequiredSafe() {
        try {
            return ELITE_PATROL_PERFECT_DODGE_STREAK_REQUIRED.get();
        } catch (IllegalStateException ignored) {
            return 3;
        }
    }

    /**
     * The fallback 0.65 is a fraction as well, so 13 health on a 20-health mob.
     */
    public static double getElitePatrolLastStandHealPercentSafe() {
        try {
            return ELITE_PATROL_LAST_STAND_HEAL_PERCENT.get();
        } catch (IllegalStateException ignored) {
            return 0.65D;
        }
    }

    /**
     * Boolean fallbacks in this class return true, keeping the feature on when the config is
     * unavailable.
     */
    public static boolean isElitePatrolSweepEnabledSafe() {
        try {
            return ELITE_PATROL_SWEEP_ENABLED.get();
        } catch (IllegalStateException ignored) {
            return true;
        }
    }

    public static double getElitePatrolSweepRangeSafe() {
        try {
            return ELITE_PATROL_SWEEP_RANGE.get();
        } catch (IllegalStateException ignored) {
            return 2.0D;
        }
    }

    public static double getElitePatrolSweepDamageMultiplierSafe() {
        try {
            return ELITE_PATROL_SWEEP_DAMAGE_MULTIPLIER.get();
        } catch (IllegalStateException ignored) {
            return 0.75D;
        }
    }

    /**
     * The per-tick sprint fallback of 0.02 adds up to roughly a one-in-three chance per second.
     */
    public static double getSteveSprintChanceSafe() {
        try {
            return STEVE_SPRINT_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.02D;
        }
    }

    public static double getSteveComboAttackChanceSafe() {
        try {
            return STEVE_COMBO_ATTACK_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.15D;
        }
    }

    public static boolean isSteveCustomSoundsEnabledSafe() {
        try {
            return STEVE_CUSTOM_SOUNDS_ENABLED.get();
        } catch (IllegalStateException ignored) {
            return true;
        }
    }

    /**
     * Falls back to 10 ticks, half a second, when the config cannot be read.
     */
    public static int getElitePatrolSweepCooldownTicksSafe() {
        try {
            return ELITE_PATROL_SWEEP_COOLDOWN_TICKS.get();
        } catch (IllegalStateException ignored) {
            return 10;
        }
    }

    public static boolean isElitePatrolSweepEnchantmentSupportSafe() {
        try {
            return ELITE_PATROL_SWEEP_ENCHANTMENT_SUPPORT.get();
        } catch (IllegalStateException ignored) {
            return true;
        }
    }

    /**
     * Falls back to a combo threshold of 5 sweep hits.
     */
    public static int getElitePatrolSweepComboThresholdSafe() {
        try {
            return ELITE_PATROL_SWEEP_COMBO_THRESHOLD.get();
        } catch (IllegalStateException ignored) {
            return 5;
        }
    }

    /**
     * Resistance fallbacks match the defined defaults material by material, from 1.0 for netherite
     * down to 0.45 for leather.
     */
    public static double getInfectionResistanceNetheriteSafe() {
        try {
            return INFECTION_RESISTANCE_NETHERITE.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getInfectionResistanceDiamondSafe() {
        try {
            return INFECTION_RESISTANCE_DIAMOND.get();
        } catch (IllegalStateException ignored) {
            return 0.9D;
        }
    }

    public static double getInfectionResistanceIronSafe() {
        try {
            return INFECTION_RESISTANCE_IRON.get();
        } catch (IllegalStateException ignored) {
            return 0.75D;
        }
    }

    public static double getInfectionResistanceChainmailSafe() {
        try {
            return INFECTION_RESISTANCE_CHAINMAIL.get();
        } catch (IllegalStateException ignored) {
            return 0.62D;
        }
    }

    public static double getInfectionResistanceGoldSafe() {
        try {
            return INFECTION_RESISTANCE_GOLD.get();
        } catch (IllegalStateException ignored) {
            return 0.55D;
        }
    }

    public static double getInfectionResistanceLeatherSafe() {
        try {
            return INFECTION_RESISTANCE_LEATHER.get();
        } catch (IllegalStateException ignored) {
            return 0.45D;
        }
    }

    /**
     * Armor slot fallbacks return 0.33 for each slot of ordinary Steves.
     */
    public static double getSteveArmorHelmetChanceSafe() {
        try {
            return STEVE_ARMOR_HELMET_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.33D;
        }
    }

    public static double getSteveArmorChestplateChanceSafe() {
        try {
            return STEVE_ARMOR_CHESTPLATE_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.33D;
        }
    }

    public static double getSteveArmorLeggingsChanceSafe() {
        try {
            return STEVE_ARMOR_LEGGINGS_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.33D;
        }
    }

    public static double getSteveArmorBootsChanceSafe() {
        try {
            return STEVE_ARMOR_BOOTS_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.33D;
        }
    }

    /**
     * Adventurer slot fallbacks return 0.85 each.
     */
    public static double getAdventurerSteveArmorHelmetChanceSafe() {
        try {
            return ADVENTURER_STEVE_ARMOR_HELMET_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.85D;
        }
    }

    public static double getAdventurerSteveArmorChestplateChanceSafe() {
        try {
            return ADVENTURER_STEVE_ARMOR_CHESTPLATE_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.85D;
        }
    }

    public static double getAdventurerSteveArmorLeggingsChanceSafe() {
        try {
            return ADVENTURER_STEVE_ARMOR_LEGGINGS_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.85D;
        }
    }

    public static double getAdventurerSteveArmorBootsChanceSafe() {
        try {
            return ADVENTURER_STEVE_ARMOR_BOOTS_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.85D;
        }
    }

    /**
     * Returns true when the config is unavailable, so adventurer spawning remains enabled by
     * default.
     */
    public static boolean isAdventurerSteveSpawnEnabledSafe() {
        try {
            return ADVENTURER_STEVE_SPAWN_ENABLED.get();
        } catch (IllegalStateException ignored) {
            return true;
        }
    }

    /**
     * Falls back to day 6 when the config is not loaded.
     */
    public static int getAdventurerSteveSpawnMinDaySafe() {
        try {
            return ADVENTURER_STEVE_SPAWN_MIN_DAY.get();
        } catch (IllegalStateException ignored) {
            return 6;
        }
    }

    public static int getAdventurerSteveSpawnMinCountSafe() {
        try {
            return ADVENTURER_STEVE_SPAWN_MIN_COUNT.get();
        } catch (IllegalStateException ignored) {
            return 1;
        }
    }

    /**
     * As with the rotten flesh pair, min and max are fetched independently, and a file may store a
     * min above the max.
     */
    public static int getAdventurerSteveSpawnMaxCountSafe() {
        try {
            return ADVENTURER_STEVE_SPAWN_MAX_COUNT.get();
        } catch (IllegalStateException ignored) {
            return 2;
        }
    }

    public static boolean isAdventurerSteveUseTNTSafe() {
        try {
            return ADVENTURER_STEVE_USE_TNT.get();
        } catch (IllegalStateException ignored) {
            return true;
        }
    }

    /**
     * Ninja fallbacks use the defined defaults: enabled, day 3, counts 1 to 7.
     */
    public static boolean isNinjaSteveSpawnEnabledSafe() {
        try {
            return NINJA_STEVE_SPAWN_ENABLED.get();
        } catch (IllegalStateException ignored) {
            return true;
        }
    }

    public static int getNinjaSteveSpawnMinDaySafe() {
        try {
            return NINJA_STEVE_SPAWN_MIN_DAY.get();
        } catch (IllegalStateException ignored) {
            return 3;
        }
    }

    public static int getNinjaSteveSpawnMinCountSafe() {
        try {
            return NINJA_STEVE_SPAWN_MIN_COUNT.get();
        } catch (IllegalStateException ignored) {
            return 1;
        }
    }

    public static int getNinjaSteveSpawnMaxCountSafe() {
        try {
            return NINJA_STEVE_SPAWN_MAX_COUNT.get();
        } catch (IllegalStateException ignored) {
            return 7;
        }
    }

    /**
     * Chest count fallbacks are 1 and 4, independent of the ambush counts.
     */
    public static int getNinjaChestSpawnMinCountSafe() {
        try {
            return NINJA_CHEST_SPAWN_MIN_COUNT.get();
        } catch (IllegalStateException ignored) {
            return 1;
        }
    }

    public static int getNinjaChestSpawnMaxCountSafe() {
        try {
            return NINJA_CHEST_SPAWN_MAX_COUNT.get();
        } catch (IllegalStateException ignored) {
            return 4;
        }
    }

    /**
     * Falls back to 0.03 when unloaded, the same 3 percent the spec uses by default.
     */
    public static double getNinjaSteveChestSpawnChanceSafe() {
        try {
            return NINJA_STEVE_CHEST_SPAWN_CHANCE.get();
        } catch (IllegalStateException ignored) {
            return 0.03D;
        }
    }

    /**
     * Private and empty, so the class cannot be instantiated; all access goes through the static
     * members.
     */
    private CommonConfig() {}
}
