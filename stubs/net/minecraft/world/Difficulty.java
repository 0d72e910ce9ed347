// Stand-in for the game's Difficulty: the four difficulties with their ids.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    /** getId() */
    public int m_19028_() {
        return ordinal();
    }
}
