// Stand-in for the game's StructureStart: one placed structure, its id and the block box it covers.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class StructureStart {
    /** INVALID_START: no structure */
    public static final StructureStart INVALID_START = new StructureStart(null, BlockPos.f_121853_, BlockPos.f_121853_);

    private final ResourceLocation structure;
    private final BlockPos min;
    private final BlockPos max;

    /** A structure of that id covering the box between two corners, both included. */
    public StructureStart(ResourceLocation structure, BlockPos a, BlockPos b) {
        this.structure = structure;
        this.min = new BlockPos(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()), Math.min(a.m_123343_(), b.m_123343_()));
        this.max = new BlockPos(Math.max(a.m_123341_(), b.m_123341_()), Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_()));
    }

    /**
     * This gives the structure's id, unlike the game's StructureStart, which gives the Structure
     * itself.
     */
    public ResourceLocation getStructure() {
        return structure;
    }

    /** Whether the position lies inside the structure's box. */
    public boolean covers(BlockPos pos) {
        return pos.m_123341_() >= min.m_123341_() && pos.m_123341_() <= max.m_123341_() && pos.m_123342_() >= min.m_123342_()
                && pos.m_123342_() <= max.m_123342_() && pos.m_123343_() >= min.m_123343_() && pos.m_123343_() <= max.m_123343_();
    }

    /** isValid(): a real structure, not INVALID_START */
    public boolean m_73603_() {
        return structure != null;
    }
}
