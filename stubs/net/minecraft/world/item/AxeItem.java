// Stand-in for the game's AxeItem: an axe (its damage is not modelled here).
package net.minecraft.world.item;

/**
 * Forge's AxeItem answers true to axe ToolActions; this stub inherits false.
 */
public class AxeItem extends Item {
    public AxeItem(Item.Properties properties) {
        super(properties);
    }
}
