// Stand-in for the game's HoeItem: a hoe (its damage is not modelled here).
package net.minecraft.world.item;

/**
 * Forge's HoeItem answers true to hoe ToolActions; this stub inherits false.
 */
public class HoeItem extends Item {
    public HoeItem(Item.Properties properties) {
        super(properties);
    }
}
