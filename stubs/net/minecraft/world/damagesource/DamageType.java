// Stand-in for the game's DamageType: a kind of damage, known by its id.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

/**
 * Only an id here; the game's record holds a message id and scaling instead.
 */
public record DamageType(ResourceLocation id) {
}
