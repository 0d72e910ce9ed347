// Stand-in for the game's SwordItem: a sword (its damage is not modelled here).
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Item.Properties properties) {
        super(properties);
    }
}
