// Stand-in for the game's Unit: the one value that says "done, nothing more".
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
