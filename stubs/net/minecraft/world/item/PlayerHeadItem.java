// Stand-in for the game's PlayerHeadItem: a head item, placed as a floor or a wall block (placing is not modelled).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class PlayerHeadItem extends Item {
    public PlayerHeadItem(Block floorBlock, Block wallBlock, Item.Properties properties) {
        super(properties);
    }
}
