// Stand-in for the game's DamageTypeTags: the damage type tags the mod names, with their vanilla
// members.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE = ResourceKey.m_135788_(new ResourceLocation("damage_type"));

    /** BYPASSES_SHIELD: damage a raised shield does not stop */
    public static final TagKey<DamageType> f_276146_ = TagKey.create(DAMAGE_TYPE, new ResourceLocation("bypasses_shield"));

    /** IS_PROJECTILE: damage by a projectile (the stand-in's arrow damage among them) */
    public static final TagKey<DamageType> f_268524_ = TagKey.create(DAMAGE_TYPE, new ResourceLocation("is_projectile"),
            "arrow", "trident", "mob_projectile", "fireball", "wither_skull", "thrown", "unattributed_fireball", "fireworks");

    private DamageTypeTags() {
    }
}
