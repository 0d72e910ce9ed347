// Stand-in for the game's DamageTypes: the keys of the damage types the mod checks.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("damage_type"));

    /** MAGIC: an instant-harm effect on the one who drank it */
    public static final ResourceKey<DamageType> f_268515_ = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("magic"));
    /** INDIRECT_MAGIC: an instant-harm effect from a thrown potion */
    public static final ResourceKey<DamageType> f_268530_ = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("indirect_magic"));
    /** DROWN: running out of air */
    public static final ResourceKey<DamageType> f_268722_ = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("drown"));

    private DamageTypes() {
    }
}
