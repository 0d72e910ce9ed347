// Stand-in for the game's MobCategory: the spawn categories the mod and the vanilla types use.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Only three values here; the game's enum also has AMBIENT, WATER_CREATURE and more.
     */
    MONSTER, CREATURE, MISC
}
