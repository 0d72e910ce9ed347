// Stand-in for the game's BreakDoorGoal: never starts (vanilla mob AI is not rebuilt).
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;

public class BreakDoorGoal extends Goal {
    public BreakDoorGoal(Mob mob, Predicate<Difficulty> validDifficulties) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
