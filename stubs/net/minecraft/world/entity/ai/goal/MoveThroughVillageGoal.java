// Stand-in for the game's MoveThroughVillageGoal: never starts (vanilla mob AI is not rebuilt).
package net.minecraft.world.entity.ai.goal;

import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.PathfinderMob;

public class MoveThroughVillageGoal extends Goal {
    public MoveThroughVillageGoal(PathfinderMob mob, double speedModifier, boolean onlyAtNight, int distanceToPoi, BooleanSupplier canDealWithDoors) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
