// Stand-in for the game's Mth: the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** clamp(value, min, max) for doubles */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(value, min, max) for floats */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** lerp(delta, start, end) */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** randomBetweenInclusive(random, min, max) */
    public static int m_216271_(RandomSource random, int min, int max) {
        return min + random.m_188503_(max - min + 1);
    }

    public static int randomBetweenInclusive(RandomSource random, int min, int max) {
        return m_216271_(random, min, max);
    }

    /** clamp(value, min, max) for ints */
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** floor(value) */
    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }

    /** sin(radians) */
    public static float m_14031_(float radians) {
        // Exact Math.sin; the game reads a lookup table, so results differ slightly.
        return (float) Math.sin(radians);
    }

    /** cos(radians) */
    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    /** rotLerp(delta, start, end): degrees, taking the short way round */
    public static float m_14189_(float delta, float start, float end) {
        float diff = ((end - start) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return start + delta * diff;
    }
}
