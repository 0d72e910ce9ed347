// Stand-in for the game's JumpControl: a jump request sets the mob jumping on the next tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    private final Mob mob;
    private boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** jump() */
    public void m_24901_() {
        jump = true;
    }

    public void tick() {
        mob.m_6862_(jump);
        jump = false;
    }
}
