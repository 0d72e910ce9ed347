// Stand-in for the game's PlayerHeadItem: a head item, placed as a floor or a wall block (placing is not modelled).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class PlayerHeadItem extends Item {
    private final Block floorBlock;

    public PlayerHeadItem(Block floorBlock, Block wallBlock, Item.Properties properties) {
        super(properties);
        this.floorBlock = floorBlock;
    }

    /** getDescriptionId(): a block item is named after its block, "block.<namespace>.<path>" */
    @Override
    public String m_5524_() {
        return "block." + floorBlock.getId().m_135827_() + "." + floorBlock.getId().m_135815_();
    }
}
