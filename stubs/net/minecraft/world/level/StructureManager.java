// Stand-in for the game's StructureManager: the structures the host places in a level, found by position and structure tag.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    /** Places a structure of that id (e.g. "village_plains") over the box between two corners. */
    public StructureStart addStructure(ResourceLocation structure, BlockPos a, BlockPos b) {
        StructureStart start = new StructureStart(structure, a, b);
        starts.add(start);
        return start;
    }

    public List<StructureStart> getStructures() {
        return starts;
    }

    /** getStructureWithPieceAt(pos, tag): a structure listed in the tag covering pos, else INVALID_START */
    public StructureStart m_220491_(BlockPos pos, TagKey<Structure> tag) {
        for (StructureStart start : starts) {
            if (tag.contains(start.getStructure()) && start.covers(pos)) {
                return start;
            }
        }
        return StructureStart.INVALID_START;
    }
}
