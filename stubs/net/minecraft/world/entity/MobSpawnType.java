// Stand-in for the game's MobSpawnType: why a mob is being spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, MOB_SUMMONED, EVENT, CONVERSION, SPAWN_EGG
}
