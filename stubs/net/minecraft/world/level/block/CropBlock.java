// Stand-in for the game's CropBlock: a growing plant with an age from 0 to 7.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CropBlock extends Block {
    public CropBlock(String id) {
        super(id, false, false, BlockStateProperties.AGE_7);
    }

    @Override
    public boolean blocksMotion() {
        return false;
    }
}
