// Stand-in for the game's DirectionProperty: a property over some of the six directions.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    public DirectionProperty(String name, Direction... directions) {
        super(name, List.of(directions));
    }
}
