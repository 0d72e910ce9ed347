// Stand-in for the game's WorldGenRegion: the level a feature is placed in while a chunk generates,
// the chunks within one of it; blocks go through to the server level, but entities wait in the
// region and join the server level only when the host finishes the chunk.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final int chunkX;
    private final int chunkZ;
    private final List<Entity> entities = new ArrayList<>();

    /** Opens the region of chunk (chunkX, chunkZ); until finish() its chunks are not ready in the server level. */
    public WorldGenRegion(ServerLevel level, int chunkX, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        level.generating.add(this);
    }

    boolean covers(BlockPos pos) {
        return Math.abs((pos.m_123341_() >> 4) - chunkX) <= 1 && Math.abs((pos.m_123343_() >> 4) - chunkZ) <= 1;
    }

    /** The chunk is done: the entities added to the region join the server level. */
    public void finish() {
        level.generating.remove(this);
        entities.forEach(level::m_7967_);
        entities.clear();
    }

    /** getLevel() */
    @Override
    public ServerLevel m_6018_() {
        return level;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Any position is read here, even outside covers(); the game's region fails for chunks it
        // does not hold.
        return level.m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return level.m_7731_(pos, state, flags);
    }

    @Override
    public boolean m_46859_(BlockPos pos) {
        return level.m_46859_(pos);
    }

    /** addFreshEntity(entity): kept in the chunk until it is finished */
    @Override
    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    @Override
    public Difficulty m_46791_() {
        return level.m_46791_();
    }

    /** getCurrentDifficultyAt(pos): from the level's difficulty, without asking the server level for the chunk */
    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(level.m_46791_());
    }
}
