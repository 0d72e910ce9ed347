// Stand-in for the game's MoveControl: a strafe request handed to the mob's movement inputs.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    private final Mob mob;
    private boolean strafing;
    private float strafeForwards;
    private float strafeRight;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** strafe(forwards, right) */
    public void m_24988_(float forwards, float right) {
        strafing = true;
        strafeForwards = forwards;
        strafeRight = right;
    }

    public void tick() {
        if (strafing) {
            mob.m_21564_(strafeForwards);
            mob.m_21570_(strafeRight);
            strafing = false;
        }
    }
}
