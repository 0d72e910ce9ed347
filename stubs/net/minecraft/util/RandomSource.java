// Stand-in for the game's RandomSource, backed by java.util.Random and seedable by the host.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    /** create() */
    public static RandomSource m_216327_() {
        return new RandomSource(new Random());
    }

    /** create(seed) */
    public static RandomSource m_216335_(long seed) {
        return new RandomSource(new Random(seed));
    }

    /** setSeed */
    public void m_188584_(long seed) {
        random.setSeed(seed);
    }

    /** nextInt() */
    public int m_188502_() {
        return random.nextInt();
    }

    /** nextInt(bound) */
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    /** nextLong() */
    public long m_188505_() {
        return random.nextLong();
    }

    /** nextBoolean() */
    public boolean m_188499_() {
        return random.nextBoolean();
    }

    /** nextFloat() */
    public float m_188501_() {
        return random.nextFloat();
    }

    public float nextFloat() {
        return m_188501_();
    }

    /** nextDouble() */
    public double m_188500_() {
        return random.nextDouble();
    }

    /** nextGaussian() */
    public double m_188583_() {
        return random.nextGaussian();
    }
}
