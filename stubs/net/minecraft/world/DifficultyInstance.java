// Stand-in for the game's DifficultyInstance: the effective difficulty at a place; here it grows
// by 0.75 per difficulty step, without the game's time and moon terms.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effective;

    public DifficultyInstance(Difficulty base) {
        this.effective = base.m_19028_() * 0.75F;
    }

    /** getEffectiveDifficulty() */
    public float m_19057_() {
        return effective;
    }
}
