// Stand-in for Forge's SleepFinishedTimeEvent: posted when everyone has slept; the new day time
// can be set.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class SleepFinishedTimeEvent extends Event {
    private final LevelAccessor level;
    private long newTime;
    private final long minTime;

    public SleepFinishedTimeEvent(LevelAccessor level, long newTime, long minTime) {
        this.level = level;
        this.newTime = newTime;
        this.minTime = minTime;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public long getNewTime() {
        return newTime;
    }

    /** The absolute day time to set; one before the event's minimum is refused. */
    public boolean setTimeAddition(long newTime) {
        if (minTime > newTime) {
            return false;
        }
        this.newTime = newTime;
        return true;
    }
}
