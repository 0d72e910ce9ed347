// Stand-in for the game's BlockGetter: reads the block state and block entity at a position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    /** getBlockState(pos) */
    BlockState m_8055_(BlockPos pos);

    /** getBlockEntity(pos): null when there is none */
    BlockEntity m_7702_(BlockPos pos);
}
