// Stand-in for the game's Enchantments: the vanilla enchantments the mod names, by their "minecraft:" ids.
package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the game, where every vanilla enchantment is registered with its rarity, slots and
 * maximum level, only the enchantments listed here exist, and they carry just an id.
 */
public final class Enchantments {
    private static final Map<ResourceLocation, Enchantment> BY_ID = new HashMap<>();

    /** MULTISHOT */
    public static final Enchantment f_44959_ = reg("multishot");
    /** QUICK_CHARGE */
    public static final Enchantment f_44960_ = reg("quick_charge");
    /** PIERCING */
    public static final Enchantment f_44961_ = reg("piercing");
    /** MENDING */
    public static final Enchantment f_44962_ = reg("mending");
    /** PROTECTION */
    public static final Enchantment f_44965_ = reg("protection");
    /** FIRE_PROTECTION */
    public static final Enchantment f_44966_ = reg("fire_protection");
    /** FEATHER_FALLING */
    public static final Enchantment f_44967_ = reg("feather_falling");
    /** BLAST_PROTECTION */
    public static final Enchantment f_44968_ = reg("blast_protection");
    /** PROJECTILE_PROTECTION */
    public static final Enchantment f_44969_ = reg("projectile_protection");
    /** RESPIRATION */
    public static final Enchantment f_44970_ = reg("respiration");
    /** THORNS */
    public static final Enchantment f_44972_ = reg("thorns");
    /** SHARPNESS */
    public static final Enchantment f_44977_ = reg("sharpness");
    /** SMITE */
    public static final Enchantment f_44978_ = reg("smite");
    /** BANE_OF_ARTHROPODS */
    public static final Enchantment f_44979_ = reg("bane_of_arthropods");
    /** KNOCKBACK */
    public static final Enchantment f_44980_ = reg("knockback");
    /** FIRE_ASPECT */
    public static final Enchantment f_44981_ = reg("fire_aspect");
    /** LOOTING */
    public static final Enchantment f_44982_ = reg("looting");
    /** SWEEPING */
    public static final Enchantment f_44983_ = reg("sweeping");
    /** EFFICIENCY */
    public static final Enchantment f_44984_ = reg("efficiency");
    /** SILK_TOUCH */
    public static final Enchantment f_44985_ = reg("silk_touch");
    /** UNBREAKING */
    public static final Enchantment f_44986_ = reg("unbreaking");
    /** POWER */
    public static final Enchantment f_44988_ = reg("power");
    /** PUNCH */
    public static final Enchantment f_44989_ = reg("punch");
    /** FLAME */
    public static final Enchantment f_44990_ = reg("flame");
    /** The curse whose items vanish at death. */
    public static final Enchantment VANISHING_CURSE = reg("vanishing_curse");

    private Enchantments() {
    }

    private static Enchantment reg(String path) {
        Enchantment enchantment = new Enchantment(new ResourceLocation("minecraft", path));
        BY_ID.put(enchantment.id(), enchantment);
        return enchantment;
    }

    /**
     * Any other id, even another vanilla enchantment, gives null here where the game's registry
     * would find it, so EnchantmentHelper drops that entry when reading a stack.
     */
    static Enchantment byId(ResourceLocation id) {
        return BY_ID.get(id);
    }
}
