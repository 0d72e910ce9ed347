// Stand-in for the game's NearestAttackableTargetGoal: the nearest attackable entity of a type in follow range (and in sight if asked) becomes the target; looks every 10 ticks.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected LivingEntity target;
    private int searchCooldown;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        // The game searches on a random 1-in-10 chance each tick instead of this fixed countdown.
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        searchCooldown = m_183277_(10) - 1;
        target = findTarget();
        return target != null;
    }

    /** The nearest entity of the type within follow range (4 blocks up or down) the mob may attack. */
    protected LivingEntity findTarget() {
        double range = getFollowDistance();
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (T candidate : f_26135_.m_9236_().m_6443_(targetType, f_26135_.m_20191_().m_82377_(range, 4.0D, range), e -> true)) {
            double distanceSqr = f_26135_.m_20280_(candidate);
            if (candidate == f_26135_ || !candidate.m_6084_() || !f_26135_.m_6779_(candidate) || distanceSqr > range * range
                    || distanceSqr >= best || mustSee && !f_26135_.m_21574_().m_148306_(candidate)) {
                continue;
            }
            nearest = candidate;
            best = distanceSqr;
        }
        return nearest;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(target);
        targetMob = f_26135_.m_5448_();
        super.m_8056_();
    }
}
