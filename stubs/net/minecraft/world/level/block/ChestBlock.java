// Stand-in for the game's ChestBlock: a horizontally facing block that holds a ChestBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class ChestBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_51478_ = BlockStateProperties.f_61374_;

    public ChestBlock(String id) {
        // Only facing here; the game's chest also carries type and waterlogged properties.
        super(id, false, false, f_51478_);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }
}
