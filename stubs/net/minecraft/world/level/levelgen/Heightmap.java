// Stand-in for the game's Heightmap: the kinds of height map and which block states each counts.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Whether a block in this state is a surface for this map (leaves are known by a "_leaves" id). */
        public boolean isOpaque(BlockState state) {
            boolean motion = state.m_60734_().blocksMotion() || state.m_60713_(Blocks.f_49990_);
            return switch (this) {
                case WORLD_SURFACE -> !state.m_60795_();
                case OCEAN_FLOOR -> state.m_60734_().blocksMotion();
                case MOTION_BLOCKING -> motion;
                case MOTION_BLOCKING_NO_LEAVES -> motion && !state.m_60734_().getId().m_135815_().endsWith("_leaves");
            };
        }
    }
}
