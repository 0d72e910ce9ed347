// Stand-in for the game's Biome: only its identity is kept.
package net.minecraft.world.level.biome;

public class Biome {
}
