// Stand-in for the game's GameRenderer: holds the item-in-hand renderer.
package net.minecraft.client.renderer;

public class GameRenderer {
    private final ItemInHandRenderer itemInHandRenderer;

    public GameRenderer(ItemInHandRenderer itemInHandRenderer) {
        this.itemInHandRenderer = itemInHandRenderer;
    }

    public ItemInHandRenderer getItemInHandRenderer() {
        return itemInHandRenderer;
    }
}
