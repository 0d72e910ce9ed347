// Stand-in for the game's BlockEntity: a placed block's extra data, with Forge's persistent data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private final CompoundTag persistentData = new CompoundTag();

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    /** Forge's persistent data: kept with the block entity and saved under "ForgeData". */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** saveWithoutMetadata(): the block entity's own data */
    public CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    protected void saveAdditional(CompoundTag tag) {
        if (!persistentData.m_128456_()) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
    }
}
