// Stand-in for the game's BlockGetter: block states and block entities by position, and the height-map, sky-light and collision queries made from them.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    /** getBlockState(pos) */
    BlockState m_8055_(BlockPos pos);

    /** getBlockEntity(pos): null when there is none */
    BlockEntity m_7702_(BlockPos pos);

    /** getMinBuildHeight() */
    default int m_141937_() {
        // Fixed for every level, whereas the game takes these bounds from the dimension type.
        return -64;
    }

    /** getMaxBuildHeight(): the first height above the world */
    default int m_151558_() {
        return 320;
    }

    /** getHeight(type, x, z): one above the highest block the map counts in that column, else the floor */
    default int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (type.isOpaque(m_8055_(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return m_141937_();
    }

    /** canSeeSky(pos): nothing but air above it up to the build limit */
    default boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                return false;
            }
        }
        return true;
    }

    /** getBrightness(layer, pos): sky light is 15 under open sky and 0 under cover (no light spreads); no block gives light here */
    default int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY && m_45527_(pos) ? 15 : 0;
    }

    /** noCollision(box): no motion-blocking block (taken as a full cube) meets the box */
    default boolean m_45772_(AABB box) {
        BlockPos min = BlockPos.m_274561_(box.minX, box.minY, box.minZ);
        BlockPos max = BlockPos.m_274561_(box.maxX, box.maxY, box.maxZ);
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            if (m_8055_(pos).m_60734_().blocksMotion() && new AABB(pos).intersects(box)) {
                return false;
            }
        }
        return true;
    }

    /** clip(context): steps along the ray a quarter block at a time; the first block not air (water only when the context takes fluids) is hit, on the face toward the start; else a miss at the end */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().m_82546_(from);
        // Quarter-block sampling can step past a block corner that the game's exact block-by-block
        // walk would hit.
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(delta.m_82556_()) / 0.25D));
        Direction face = Direction.m_122366_(-delta.f_82479_, -delta.f_82480_, -delta.f_82481_);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            BlockState state = m_8055_(pos);
            if (!state.m_60795_() && (context.getFluid() != ClipContext.Fluid.NONE || !state.m_60713_(Blocks.f_49990_))) {
                return new BlockHitResult(p, face, pos, false);
            }
        }
        Vec3 to = context.getTo();
        return BlockHitResult.miss(to, face, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }
}
