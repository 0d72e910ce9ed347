// Stand-in for the game's SoundEvents: the vanilla sounds the mod names, as SoundEvent instances.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_11815_ = of("f_11815_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_11817_ = of("f_11817_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_11819_ = of("f_11819_");
    /** item.crop.plant (named by its use) */
    public static final SoundEvent f_11839_ = of("item.crop.plant");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_11852_ = of("f_11852_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_11857_ = of("f_11857_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_11894_ = of("f_11894_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_11911_ = of("f_11911_");
    /** item.hoe.till (named by its use) */
    public static final SoundEvent f_11955_ = of("item.hoe.till");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12043_ = of("f_12043_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12045_ = of("f_12045_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12046_ = of("f_12046_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12090_ = of("f_12090_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12275_ = of("f_12275_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12313_ = of("f_12313_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12316_ = of("f_12316_");
    /** entity.player.attack.sweep (named by its use) */
    public static final SoundEvent f_12317_ = of("entity.player.attack.sweep");
    /** item.shield.block (named by its use) */
    public static final SoundEvent f_12346_ = of("item.shield.block");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12382_ = of("f_12382_");
    /** entity.tnt.primed (named by its use) */
    public static final SoundEvent f_12512_ = of("entity.tnt.primed");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12553_ = of("f_12553_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12598_ = of("f_12598_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12603_ = of("f_12603_");
    /** (no hint to its name: id kept as the field name) */
    public static final SoundEvent f_12608_ = of("f_12608_");
    /** GENERIC_EAT, under its plain name: a mob eating */
    public static final SoundEvent GENERIC_EAT = of("entity.generic.eat");

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
