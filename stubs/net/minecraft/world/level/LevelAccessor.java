// Stand-in for the game's LevelAccessor: a level's blocks, entities and difficulty as seen by
// features, spawn rules and events.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends BlockGetter {
    /** setBlock(pos, state, flags): flags are ignored here */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** isEmptyBlock(pos): air there */
    boolean m_46859_(BlockPos pos);

    /** addFreshEntity(entity) */
    boolean m_7967_(Entity entity);

    /** getDifficulty() */
    Difficulty m_46791_();

    /** getCurrentDifficultyAt(pos) */
    DifficultyInstance m_6436_(BlockPos pos);
}
