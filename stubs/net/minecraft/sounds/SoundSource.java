// Stand-in for the game's SoundSource: the volume category a sound plays under.
package net.minecraft.sounds;

/**
 * Only four of the game's categories, so ordinals differ from it.
 */
public enum SoundSource {
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS
}
