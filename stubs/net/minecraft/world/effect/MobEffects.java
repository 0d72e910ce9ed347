// Stand-in for the game's MobEffects: the effects the mod names, each known by its field name.
package net.minecraft.world.effect;

public final class MobEffects {
    /** an effect the mod's events apply */
    public static final MobEffect f_19591_ = new MobEffect("f_19591_");
    /** a boost the elite goal gives itself */
    public static final MobEffect f_19596_ = new MobEffect("f_19596_");
    /** a hindrance the elite goal puts on a target */
    public static final MobEffect f_19597_ = new MobEffect("f_19597_");
    /** a boost the elite sweep combo gives */
    public static final MobEffect f_19598_ = new MobEffect("f_19598_");
    /** a boost the elite goal gives itself */
    public static final MobEffect f_19600_ = new MobEffect("f_19600_");
    /** HEAL: instant health */
    public static final MobEffect f_19601_ = new MobEffect("f_19601_");
    /** HARM: instant damage */
    public static final MobEffect f_19602_ = new MobEffect("f_19602_");
    /** jump boost (the ninja jump adds to it) */
    public static final MobEffect f_19603_ = new MobEffect("f_19603_");
    /** a healing-over-time boost the elite goal gives itself */
    public static final MobEffect f_19605_ = new MobEffect("f_19605_");
    /** a protective boost the elite goal gives itself */
    public static final MobEffect f_19606_ = new MobEffect("f_19606_");
    /** fire resistance (drunk when burning) */
    public static final MobEffect f_19607_ = new MobEffect("f_19607_");
    /** NIGHT_VISION: kept on the drowned form */
    public static final MobEffect f_19611_ = new MobEffect("f_19611_");
    /** HUNGER: cleared by eating rotten flesh */
    public static final MobEffect f_19612_ = new MobEffect("f_19612_");
    /** a hindrance the elite goal puts on a target */
    public static final MobEffect f_19613_ = new MobEffect("f_19613_");
    /** POISON: refused to undead players */
    public static final MobEffect f_19614_ = new MobEffect("f_19614_");
    /** a long boost given with a golden apple */
    public static final MobEffect f_19617_ = new MobEffect("f_19617_");
    /** GLOWING: the command highlight */
    public static final MobEffect f_19619_ = new MobEffect("f_19619_");

    /** REGENERATION (f_19605_) */
    public static final MobEffect REGENERATION = f_19605_;
    /** DAMAGE_RESISTANCE (f_19606_) */
    public static final MobEffect DAMAGE_RESISTANCE = f_19606_;
    /** FIRE_RESISTANCE (f_19607_) */
    public static final MobEffect FIRE_RESISTANCE = f_19607_;
    /** ABSORPTION (f_19617_) */
    public static final MobEffect ABSORPTION = f_19617_;

    private MobEffects() {
    }
}
