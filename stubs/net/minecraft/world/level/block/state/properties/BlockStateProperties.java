// Stand-in for the game's BlockStateProperties: the shared block-state properties the blocks use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /** HORIZONTAL_FACING */
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    /** AGE_7 */
    public static final IntegerProperty AGE_7 = new IntegerProperty("age", 0, 7);

    private BlockStateProperties() {
    }
}
