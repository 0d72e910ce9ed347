// Stand-in for the game's Font: the text renderer a renderer context carries; draws nothing.
package net.minecraft.client.gui;

public class Font {
}
