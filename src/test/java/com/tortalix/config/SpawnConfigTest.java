/*
 * Checks SpawnConfig.rollChance and scaleAttempts at their edges with a RandomSource built from a
 * fixed value, then samples 10000 calls to test the fractional cases.
 */
package com.tortalix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

class SpawnConfigTest {
    @Test
    void rollChanceEdges() {
        RandomSource random = RandomSource.m_216335_(1L);
        // 0.5 × 2.0 = 1.0 is certain, while a zero or negative chance or multiplier never hits.
        assertFalse(SpawnConfig.rollChance(random, 0.5D, 0.0D));
        assertFalse(SpawnConfig.rollChance(random, 0.0D, 2.0D));
        assertFalse(SpawnConfig.rollChance(random, -1.0D, -1.0D));
        assertTrue(SpawnConfig.rollChance(random, 0.5D, 2.0D));
        int hits = 0;
        for (int i = 0; i < 10000; i++) {
            // 0.05 × 2.0 = 0.1, so about 1000 hits in 10000 draws; 800–1200 leaves room for
            // spread.
            if (SpawnConfig.rollChance(random, 0.05D, 2.0D)) {
                hits++;
            }
        }
        assertTrue(hits > 800 && hits < 1200, "about one in ten: " + hits);
    }

    @Test
    void scaleAttemptsEdges() {
        RandomSource random = RandomSource.m_216335_(2L);
        assertEquals(0, SpawnConfig.scaleAttempts(random, 3, 0.0D));
        assertEquals(0, SpawnConfig.scaleAttempts(random, 0, 2.0D));
        assertEquals(0, SpawnConfig.scaleAttempts(random, -2, 2.0D));
        // 3 × 2.0 = 6 exactly, with no random part.
        assertEquals(6, SpawnConfig.scaleAttempts(random, 3, 2.0D));
        assertEquals(1, SpawnConfig.scaleAttempts(random, 1, 0.01D), "any positive multiplier gives one attempt");
        int fives = 0;
        for (int i = 0; i < 10000; i++) {
            // 3 × 1.5 = 4.5: always 4, plus a fifth attempt with probability 0.5.
            int n = SpawnConfig.scaleAttempts(random, 3, 1.5D);
            assertTrue(n == 4 || n == 5);
            if (n == 5) {
                fives++;
            }
        }
        assertTrue(fives > 4500 && fives < 5500, "the fractional extra attempt about half the time: " + fives);
    }
}
