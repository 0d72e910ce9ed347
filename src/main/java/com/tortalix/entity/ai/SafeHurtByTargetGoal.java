/*
 * Wraps the standard retaliation-targeting goal so that a NullPointerException thrown by its
 * checks or its start is caught. The checks then report false, and a failed start clears both the
 * mob's last-attacker record and its current target.
 */
package com.tortalix.entity.ai;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;

public class SafeHurtByTargetGoal extends HurtByTargetGoal {
    public SafeHurtByTargetGoal(PathfinderMob pMob, Class<?>... pToIgnoreDamage) {
        super(pMob, pToIgnoreDamage);
    }

    @Override
    public boolean m_8036_() {
        try {
            return super.m_8036_();
        } catch (NullPointerException ignored) {
            return false;
        }
    }

    @Override
    public boolean m_8045_() {
        try {
            return super.m_8045_();
        } catch (NullPointerException ignored) {
            return false;
        }
    }

    @Override
    public void m_8056_() {
        try {
            // With no recorded attacker, start returns early instead of running the base start,
            // which targets that attacker.
            if (this.f_26135_.m_21188_() == null) {
                return;
            }
            super.m_8056_();
        } catch (NullPointerException ignored) {
            // Both values are cleared together so the mob isn't left with a half-applied
            // retaliation target after the failure.
            this.f_26135_.m_6703_(null);
            this.f_26135_.m_6710_(null);
        }
    }
}
