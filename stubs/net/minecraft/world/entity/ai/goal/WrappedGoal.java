// Stand-in for the game's WrappedGoal: a goal in a selector, with its priority and running state.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final int priority;
    private final Goal goal;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** getGoal() */
    public Goal m_26015_() {
        return goal;
    }

    /** getPriority() */
    public int m_26012_() {
        return priority;
    }

    public boolean isRunning() {
        return running;
    }

    /** A running goal gives way to one of strictly higher priority (lower number) if interruptable. */
    public boolean canBeReplacedBy(WrappedGoal other) {
        return goal.isInterruptable() && other.priority < priority;
    }

    void start() {
        running = true;
        goal.m_8056_();
    }

    void stop() {
        running = false;
        goal.m_8041_();
    }
}
