// Stand-in for the game's GoalSelector: goals by priority and flags, stopped, started and ticked.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    /** addGoal(priority, goal) */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /** removeGoal(goal): stopped first if running */
    public void m_25363_(Goal goal) {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.m_26015_() == goal) {
                if (wrapped.isRunning()) {
                    stop(wrapped);
                }
                availableGoals.remove(wrapped);
            }
        }
    }

    /** getAvailableGoals() */
    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    /** The full work: stops the goals that can't go on, starts those that can, ticks every running goal. */
    public void tick() {
        // Unlike the game, no flag can be disabled, so only canContinueToUse() stops a goal here.
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning() && !wrapped.m_26015_().m_8045_()) {
                stop(wrapped);
            }
        }
        // The game does not sort: it starts goals in insertion order.
        List<WrappedGoal> byPriority = new ArrayList<>(availableGoals);
        byPriority.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
        for (WrappedGoal wrapped : byPriority) {
            if (wrapped.isRunning() || !availableGoals.contains(wrapped) || !flagsFreeFor(wrapped) || !wrapped.m_26015_().m_8036_()) {
                continue;
            }
            for (Goal.Flag flag : wrapped.m_26015_().getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder.isRunning()) {
                    stop(holder);
                }
                lockedFlags.put(flag, wrapped);
            }
            wrapped.start();
        }
        tickRunningGoals(true);
    }

    /** Ticks the running goals: all of them, or only those that require an update every tick. */
    public void tickRunningGoals(boolean all) {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning() && (all || wrapped.m_26015_().m_183429_())) {
                wrapped.m_26015_().m_8037_();
            }
        }
    }

    private boolean flagsFreeFor(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.m_26015_().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(wrapped)) {
                return false;
            }
        }
        return true;
    }

    private void stop(WrappedGoal wrapped) {
        wrapped.stop();
        lockedFlags.values().removeIf(holder -> holder == wrapped);
    }
}
