/*
 * Builds the Forge config spec for how often the mod's Steve mobs spawn, both as natural spawns
 * and around villages, in one static block. Each value has a getter that returns the built-in
 * default when reading throws IllegalStateException, which Forge config values do before their
 * config is loaded. rollChance and scaleAttempts combine a base chance or attempt count with one
 * of these multipliers to produce a random outcome. Multipliers range from 0 to 10, weights from 0
 * to 100, and the villager minimum from 1 to 128.
 */
package com.tortalix.config;

import net.minecraft.util.RandomSource;
import net.minecraftforge.common.ForgeConfigSpec;

public final class SpawnConfig {
    public static final ForgeConfigSpec SPEC;
    /**
     * Multipliers are bounded 0 to 10; rollChance and scaleAttempts return false or 0 for any
     * multiplier at or below 0.
     */
    public static final ForgeConfigSpec.DoubleValue NOEL_SPAWN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue NECROMANCER_SPAWN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MINEUR_SPAWN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue PYROMANCIEN_SPAWN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue NINJA_SPAWN_MULTIPLIER;

    public static final ForgeConfigSpec.DoubleValue VILLAGE_SPAWN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue VILLAGE_MEDECIN_CHANCE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue VILLAGE_MINEUR_CHANCE_MULTIPLIER;
    /**
     * Relative weights for the village pick. Their defaults 45, 25, 12, 8, 8 and 2 sum to 100, so
     * each default also reads as a percentage, e.g. Farmer Steve at 45 out of 100.
     */
    public static final ForgeConfigSpec.DoubleValue VILLAGE_PAYSAN_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue VILLAGE_PATROUILLEUR_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue VILLAGE_ARCHER_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue VILLAGE_PATROUILLEUR_ELITE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue VILLAGE_ARCHER_ELITE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue VILLAGE_ARCHER_CHEVAL_WEIGHT;
    /**
     * Number of villagers needed before village spawns begin, bounded 1 to 128 with a default of
     * 4.
     */
    public static final ForgeConfigSpec.IntValue VILLAGE_MIN_VILLAGERS_FOR_SPAWN;
    public static final ForgeConfigSpec.BooleanValue VILLAGE_ONLY_NATURAL_VILLAGERS;
    public static final ForgeConfigSpec.BooleanValue VILLAGE_SPAWN_REQUIRES_STRUCTURE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Every value below, the village ones included, sits under the natural_spawns section
        // until pop(), so all their config paths start with that section name.
        builder.push("natural_spawns");
        NOEL_SPAWN_MULTIPLIER = builder
                .comment("Spawn chance multiplier for Noel Steve (taiga). 1.0=default, 0=disable.",
                        "圣诞史蒂夫（针叶林）的生成概率乘数。1.0=默认，0=禁用。")
                .defineInRange("noel_spawn_multiplier", 1.0D, 0.0D, 10.0D);
        NECROMANCER_SPAWN_MULTIPLIER = builder
                .comment("Spawn chance multiplier for Necromancer Steve (End). 1.0=default, 0=disable.",
                        "死灵法师史蒂夫（末地）的生成概率乘数。1.0=默认，0=禁用。")
                .defineInRange("necromancer_spawn_multiplier", 1.0D, 0.0D, 10.0D);
        MINEUR_SPAWN_MULTIPLIER = builder
                .comment("Spawn attempt multiplier for Miner Steve (underground). 1.0=default, 0=disable.",
                        "矿工史蒂夫（地下）的生成尝试乘数。1.0=默认，0=禁用。")
                .defineInRange("mineur_spawn_multiplier", 1.0D, 0.0D, 10.0D);
        PYROMANCIEN_SPAWN_MULTIPLIER = builder
                .comment("Spawn chance multiplier for Pyromancer Steve (nether feature). 1.0=default, 0=disable.",
                        "火法师史蒂夫（下界遗迹）的生成概率乘数。1.0=默认，0=禁用。")
                .defineInRange("pyromancien_spawn_multiplier", 1.0D, 0.0D, 10.0D);
        NINJA_SPAWN_MULTIPLIER = builder
                .comment("Spawn multiplier for Ninja Steve chest feature. 1.0=default, 0=disable.",
                        "忍者史蒂夫宝箱特征的生成乘数。1.0=默认，0=禁用。")
                .defineInRange("ninja_spawn_multiplier", 1.0D, 0.0D, 10.0D);

        VILLAGE_SPAWN_MULTIPLIER = builder
                .comment("Overall spawn chance multiplier for village Steve spawns. 1.0=default, 0=disable.",
                        "村庄史蒂夫生成的总体概率乘数。1.0=默认，0=禁用。")
                .defineInRange("village_spawn_multiplier", 1.0D, 0.0D, 10.0D);
        VILLAGE_MEDECIN_CHANCE_MULTIPLIER = builder
                .comment("Chance multiplier for Doctor Steve when villager profession is cleric. 1.0=default, 0=disable.",
                        "当村民职业为牧师时，医生史蒂夫的概率乘数。1.0=默认，0=禁用。")
                .defineInRange("village_medecin_chance_multiplier", 1.0D, 0.0D, 10.0D);
        VILLAGE_MINEUR_CHANCE_MULTIPLIER = builder
                .comment("Chance multiplier for Miner Steve when villager profession is armorer/toolsmith/weaponsmith. 1.0=default, 0=disable.",
                        "当村民职业为盔甲匠/工具匠/武器匠时，矿工史蒂夫的概率乘数。1.0=默认，0=禁用。")
                .defineInRange("village_mineur_chance_multiplier", 1.0D, 0.0D, 10.0D);
        VILLAGE_PAYSAN_WEIGHT = builder
                .comment("Weight for Farmer Steve in village random selection.",
                        "村庄随机选择中农民史蒂夫的生成权重。")
                .defineInRange("village_paysan_weight", 45.0D, 0.0D, 100.0D);
        VILLAGE_PATROUILLEUR_WEIGHT = builder
                .comment("Weight for Patrol Steve in village random selection.",
                        "村庄随机选择中巡逻史蒂夫的生成权重。")
                .defineInRange("village_patrouilleur_weight", 25.0D, 0.0D, 100.0D);
        VILLAGE_ARCHER_WEIGHT = builder
                .comment("Weight for Ranged Steve in village random selection.",
                        "村庄随机选择中远程史蒂夫的生成权重。")
                .defineInRange("village_archer_weight", 12.0D, 0.0D, 100.0D);
        VILLAGE_PATROUILLEUR_ELITE_WEIGHT = builder
                .comment("Weight for Elite Patrol Steve in village random selection.",
                        "村庄随机选择中精英巡逻史蒂夫的生成权重。")
                .defineInRange("village_patrouilleur_elite_weight", 8.0D, 0.0D, 100.0D);
        VILLAGE_ARCHER_ELITE_WEIGHT = builder
                .comment("Weight for Elite Ranged Steve in village random selection.",
                        "村庄随机选择中精英远程史蒂夫的生成权重。")
                .defineInRange("village_archer_elite_weight", 8.0D, 0.0D, 100.0D);
        VILLAGE_ARCHER_CHEVAL_WEIGHT = builder
                .comment("Weight for Mounted Ranged Steve in village random selection.",
                        "村庄随机选择中骑乘远程史蒂夫的生成权重。")
                .defineInRange("village_archer_cheval_weight", 2.0D, 0.0D, 100.0D);
        // Integer bounds make defineInRange return an IntValue, unlike the double bounds used for
        // the multipliers and weights.
        VILLAGE_MIN_VILLAGERS_FOR_SPAWN = builder
                .comment("Minimum number of villagers required in a village to start spawning Steves.",
                        "村庄中至少需要多少个村民才能开始生成史蒂夫。")
                .defineInRange("village_min_villagers_for_spawn", 4, 1, 128);
        VILLAGE_ONLY_NATURAL_VILLAGERS = builder
                .comment("If true, only naturally generated or 'legitimate' village residents (those with beds/professions) count towards spawning.",
                        "如果为true，只有自然生成或“合法的”村庄居民（拥有床位/职业的村民）才会计入生成。")
                .define("village_only_natural_villagers", true);
        VILLAGE_SPAWN_REQUIRES_STRUCTURE = builder
                .comment("If true, Steves will only spawn if villagers are within a valid village structure (natural or expanded).",
                        "如果为true，史蒂夫只有在村民处于有效的村庄结构（自然生成或扩建的）内时才会生成。")
                .define("village_spawn_requires_structure", true);
        builder.pop();
        // SPEC is built after pop() so push and pop stay balanced. It has to be registered before
        // any value can be read; until then the getters below fall back to their defaults.
        SPEC = builder.build();
    }

    private SpawnConfig() {}

    public static double getNoelSpawnMultiplierSafe() {
        // Reading before the config is loaded throws IllegalStateException; 1.0 is returned then,
        // the same as the defined default.
        try {
            return NOEL_SPAWN_MULTIPLIER.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getNecromancerSpawnMultiplierSafe() {
        try {
            return NECROMANCER_SPAWN_MULTIPLIER.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getMineurSpawnMultiplierSafe() {
        // Falls back to 1.0, the default. Its config text calls it an attempt multiplier, which is
        // the kind of value scaleAttempts takes.
        try {
            return MINEUR_SPAWN_MULTIPLIER.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getPyromancienSpawnMultiplierSafe() {
        try {
            return PYROMANCIEN_SPAWN_MULTIPLIER.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getNinjaSpawnMultiplierSafe() {
        try {
            return NINJA_SPAWN_MULTIPLIER.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getVillageSpawnMultiplierSafe() {
        // Overall village multiplier; 1.0 when the value can't be read yet.
        try {
            return VILLAGE_SPAWN_MULTIPLIER.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getVillageMedecinChanceMultiplierSafe() {
        try {
            return VILLAGE_MEDECIN_CHANCE_MULTIPLIER.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getVillageMineurChanceMultiplierSafe() {
        try {
            return VILLAGE_MINEUR_CHANCE_MULTIPLIER.get();
        } catch (IllegalStateException ignored) {
            return 1.0D;
        }
    }

    public static double getVillagePaysanWeightSafe() {
        // Fallback 45 mirrors the defined default, so the weights keep their total of 100 before
        // the config loads.
        try {
            return VILLAGE_PAYSAN_WEIGHT.get();
        } catch (IllegalStateException ignored) {
            return 45.0D;
        }
    }

    public static double getVillagePatrouilleurWeightSafe() {
        try {
            return VILLAGE_PATROUILLEUR_WEIGHT.get();
        } catch (IllegalStateException ignored) {
            return 25.0D;
        }
    }

    public static double getVillageArcherWeightSafe() {
        try {
            return VILLAGE_ARCHER_WEIGHT.get();
        } catch (IllegalStateException ignored) {
            return 12.0D;
        }
    }

    public static double getVillagePatrouilleurEliteWeightSafe() {
        try {
            return VILLAGE_PATROUILLEUR_ELITE_WEIGHT.get();
        } catch (IllegalStateException ignored) {
            return 8.0D;
        }
    }

    public static double getVillageArcherEliteWeightSafe() {
        try {
            return VILLAGE_ARCHER_ELITE_WEIGHT.get();
        } catch (IllegalStateException ignored) {
            return 8.0D;
        }
    }

    public static double getVillageArcherChevalWeightSafe() {
        try {
            return VILLAGE_ARCHER_CHEVAL_WEIGHT.get();
        } catch (IllegalStateException ignored) {
            return 2.0D;
        }
    }

    public static int getVillageMinVillagersForSpawnSafe() {
        // Fallback 4 mirrors the defined default; once loaded, the config range keeps the value at
        // 1 or more.
        try {
            return VILLAGE_MIN_VILLAGERS_FOR_SPAWN.get();
        } catch (IllegalStateException ignored) {
            return 4;
        }
    }

    public static boolean getVillageOnlyNaturalVillagersSafe() {
        // Returns true when the value can't be read yet, matching the default and keeping the
        // stricter villager rule.
        try {
            return VILLAGE_ONLY_NATURAL_VILLAGERS.get();
        } catch (IllegalStateException ignored) {
            return true;
        }
    }

    public static boolean getVillageSpawnRequiresStructureSafe() {
        // Returns true when the value can't be read yet, matching the default, so spawning still
        // requires a village structure.
        try {
            return VILLAGE_SPAWN_REQUIRES_STRUCTURE.get();
        } catch (IllegalStateException ignored) {
            return true;
        }
    }

    public static boolean rollChance(RandomSource random, double baseChance, double multiplier) {
        // A multiplier or base chance of 0 or less gives false without drawing from random.
        if (multiplier <= 0.0D || baseChance <= 0.0D) {
            return false;
        }
        double chance = baseChance * multiplier;
        // A product of 1 or more always gives true, again without a draw: base 0.2 times
        // multiplier 10 is 2.
        if (chance >= 1.0D) {
            return true;
        }
        // Otherwise the result is one m_188500_() draw compared with the product: base 0.2 times
        // 2.5 gives 0.5.
        return random.m_188500_() < chance;
    }

    public static int scaleAttempts(RandomSource random, int baseAttempts, double multiplier) {
        if (multiplier <= 0.0D || baseAttempts <= 0) {
            return 0;
        }
        // The fractional part becomes one extra attempt with that probability. Base 3 times 1.5 is
        // 4.5, floored to 4, and a draw below 0.5 makes it 5; a whole product such as 3 times 2
        // makes no draw.
        double scaled = baseAttempts * multiplier;
        int result = (int) Math.floor(scaled);
        double remainder = scaled - result;
        if (remainder > 0 && random.m_188500_() < remainder) {
            result++;
        }
        // Any positive multiplier gives at least one attempt: base 1 times 0.1 floors to 0, and a
        // failed 0.1 draw still returns 1. Only a multiplier or base at or below 0 returns 0.
        return Math.max(1, result);
    }
}
