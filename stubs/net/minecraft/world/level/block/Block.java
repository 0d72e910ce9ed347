// Stand-in for the game's Block: an id, solid or replaceable, and the properties of its states.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final ResourceLocation id;
    private final boolean solid;
    private final boolean replaceable;
    private final BlockState defaultState;

    public Block(String id, boolean solid, boolean replaceable, Property<?>... properties) {
        this.id = new ResourceLocation(id);
        this.solid = solid;
        this.replaceable = replaceable;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.getPossibleValues().get(0));
        }
        this.defaultState = new BlockState(this, values);
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isReplaceable() {
        return replaceable;
    }

    /** Whether mobs collide with it and height maps stop on it: anything not simply replaceable. */
    public boolean blocksMotion() {
        return !replaceable;
    }

    /** defaultBlockState() */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** The block entity a level creates when this block is placed, or null for none. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
