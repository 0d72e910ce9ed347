// Stand-in for the game's Pose: how an entity holds its body; the host sets a player's.
package net.minecraft.world.entity;

public enum Pose { STANDING, FALL_FLYING, SWIMMING, CROUCHING }
