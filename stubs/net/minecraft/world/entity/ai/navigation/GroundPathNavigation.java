// Stand-in for the game's GroundPathNavigation: the walking navigation and its kept door/fence flags.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    /**
     * Stored only; routes here ignore these flags, unlike the game's.
     */
    private boolean canOpenDoors;
    private boolean canPassDoors;
    private boolean canWalkOverFences;

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** setCanOpenDoors(value), as taken from the mod's "extra ground navigation flags" */
    public void m_7008_(boolean value) {
        canOpenDoors = value;
    }

    /** setCanPassDoors(value) */
    public void m_26477_(boolean value) {
        canPassDoors = value;
    }

    /** setCanWalkOverFences(value) */
    public void m_148214_(boolean value) {
        canWalkOverFences = value;
    }
}
