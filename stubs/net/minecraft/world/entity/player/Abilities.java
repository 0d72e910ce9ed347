// Stand-in for the game's Abilities: what a player's game mode lets him do.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: creative building, nothing is used up */
    public boolean instabuild;
}
