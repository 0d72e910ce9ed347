// Stand-in for the game's ItemRenderer: draws items; nothing is drawn.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}
