// Stand-in for the game's TargetGoal: keeps a live, attackable, in-range (and seen) target.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    /** mob */
    protected final Mob f_26135_;
    protected final boolean mustSee;
    protected LivingEntity targetMob;
    private int unseenTicks;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_() != null ? f_26135_.m_5448_() : targetMob;
        // The game's goal also drops a target that is on the mob's own team; this stub has no team
        // test.
        if (target == null || !target.m_6084_() || !f_26135_.m_6779_(target)) {
            return false;
        }
        double range = getFollowDistance();
        if (f_26135_.m_20280_(target) > range * range) {
            return false;
        }
        if (mustSee) {
            if (f_26135_.m_21574_().m_148306_(target)) {
                unseenTicks = 0;
            } else if (++unseenTicks > m_183277_(60)) {
                return false;
            }
        }
        f_26135_.m_6710_(target);
        return true;
    }

    protected double getFollowDistance() {
        return f_26135_.m_21051_(Attributes.f_22277_) != null ? f_26135_.m_21133_(Attributes.f_22277_) : 16.0D;
    }

    @Override
    public void m_8056_() {
        unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        targetMob = null;
    }
}
