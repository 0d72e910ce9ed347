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
    /** an effect the mod's events apply */
    public static final MobEffect f_19601_ = new MobEffect("f_19601_");
    /** an effect the mod's events apply */
    public static final MobEffect f_19602_ = new MobEffect("f_19602_");
    /** jump boost (the ninja jump adds to it) */
    public static final MobEffect f_19603_ = new MobEffect("f_19603_");
    /** a healing-over-time boost the elite goal gives itself */
    public static final MobEffect f_19605_ = new MobEffect("f_19605_");
    /** a protective boost the elite goal gives itself */
    public static final MobEffect f_19606_ = new MobEffect("f_19606_");
    /** fire resistance (drunk when burning) */
    public static final MobEffect f_19607_ = new MobEffect("f_19607_");
    /** an effect the mod's events apply */
    public static final MobEffect f_19611_ = new MobEffect("f_19611_");
    /** an effect the mod's events apply */
    public static final MobEffect f_19612_ = new MobEffect("f_19612_");
    /** a hindrance the elite goal puts on a target */
    public static final MobEffect f_19613_ = new MobEffect("f_19613_");
    /** an effect the mod's events apply */
    public static final MobEffect f_19614_ = new MobEffect("f_19614_");
    /** a long boost given with a golden apple */
    public static final MobEffect f_19617_ = new MobEffect("f_19617_");
    /** an effect the mod's events apply */
    public static final MobEffect f_19619_ = new MobEffect("f_19619_");

    private MobEffects() {
    }
}
