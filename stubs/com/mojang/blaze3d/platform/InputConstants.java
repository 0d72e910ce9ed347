// Stand-in for the game's InputConstants: kinds of input and the keys bound to mappings.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int value) {
            // A new Key each call; the game caches one per code.
            return new Key(this, value);
        }
    }

    /** A key: its kind and its code (GLFW key code for KEYSYM). */
    public record Key(Type type, int value) {
    }
}
