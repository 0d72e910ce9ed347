/*
 * Makes the mob flee when primed TNT is within 8 blocks of its bounding box, or else when a
 * hissing or charged creeper is within 6. It picks a random reachable spot away from the danger.
 * The flee spot is computed and stored during the can-use check, sent to navigation once at start,
 * and the goal keeps running until that path is done. Only the MOVE flag is claimed, so looking
 * and targeting goals can still run.
 */
package com.tortalix.entity.ai;

import com.tortalix.entity.SteveBaseEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.phys.Vec3;

public class SteveAvoidExplosionGoal extends Goal {

    private final SteveBaseEntity mob;
    private final double speedModifier;
    /**
     * Set by the can-use check. It stays null when no position away from the danger could be
     * found.
     */
    private Vec3 avoidPos;

    public SteveAvoidExplosionGoal(SteveBaseEntity mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Check for TNT first
        List<PrimedTnt> tnts = mob.m_9236_().m_45976_(PrimedTnt.class, mob.m_20191_().m_82400_(8));
        if (!tnts.isEmpty()) {
            // Only the first TNT in the list is considered. While any TNT is present, creepers are
            // never checked, and a failed flee search means the goal doesn't start.
            PrimedTnt tnt = tnts.get(0);
            avoidPos = DefaultRandomPos.m_148407_(mob, 16, 7, tnt.m_20182_());
            return avoidPos != null;
        }

        // Then check for creepers (including charged ones)
        List<Creeper> creepers = mob.m_9236_().m_45976_(Creeper.class, mob.m_20191_().m_82400_(6));
        for (Creeper creeper : creepers) {
            if (creeper.m_32310_() > 0 || creeper.m_32311_()) { // hissing or charged
                avoidPos = DefaultRandomPos.m_148407_(mob, 16, 7, creeper.m_20182_());
                return avoidPos != null;
            }
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        // Finishes when the navigation path completes or is lost, without re-checking whether the
        // danger is still there.
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        if (avoidPos != null) {
            mob.m_21573_().m_26519_(avoidPos.f_82479_, avoidPos.f_82480_, avoidPos.f_82481_, speedModifier);
        }
    }
}
