// Stand-in for the game's Goal: one AI behaviour with the control flags it holds while running.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse(): whether the goal may start now */
    public abstract boolean m_8036_();

    /** canContinueToUse(): whether a running goal goes on; by default canUse() again */
    public boolean m_8045_() {
        return m_8036_();
    }

    public boolean isInterruptable() {
        return true;
    }

    /** start() */
    public void m_8056_() {
    }

    /** stop() */
    public void m_8041_() {
    }

    /** requiresUpdateEveryTick() */
    public boolean m_183429_() {
        return false;
    }

    /** tick() */
    public void m_8037_() {
    }

    /** setFlags(flags): replaces the flags held while running */
    public void m_7021_(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }

    public EnumSet<Flag> getFlags() {
        return flags;
    }

    /** adjustedTickDelay(ticks): unchanged for a goal ticked every tick, else halved (rounded up), as the selector ticks it every other tick */
    protected int m_183277_(int ticks) {
        return m_183429_() ? ticks : (ticks + 1) / 2;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
