// Stand-in for the game's AvoidEntityGoal: walks the mob to a spot away from the nearest live entity of a type in range, faster within 7 blocks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    protected final Class<T> avoidClass;
    private final float maxDistance;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    protected T toAvoid;
    private Path path;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDistance, double walkSpeedModifier, double sprintSpeedModifier) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDistance = maxDistance;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    /** Starts when a live entity of the type (not a creative or spectating player) is within range and a spot farther from it is found. */
    @Override
    public boolean m_8036_() {
        toAvoid = null;
        double best = (double) maxDistance * maxDistance;
        for (T candidate : mob.m_9236_().m_6443_(avoidClass, mob.m_20191_().m_82377_(maxDistance, 3.0D, maxDistance), e -> true)) {
            double distanceSqr = mob.m_20280_(candidate);
            // Unlike the game, which picks the entity under combat targeting conditions, no
            // line-of-sight, alliance or invisibility check is made here; only the self, liveness,
            // spectator and creative tests filter candidates.
            if (candidate != mob && candidate.m_6084_() && !candidate.m_5833_() && !(candidate instanceof Player player && player.m_7500_())
                    && distanceSqr <= best) {
                toAvoid = candidate;
                best = distanceSqr;
            }
        }
        if (toAvoid == null) {
            return false;
        }
        Vec3 away = DefaultRandomPos.m_148407_(mob, 16, 7, toAvoid.m_20182_());
        if (away == null || toAvoid.m_20238_(away) < toAvoid.m_20280_(mob)) {
            return false;
        }
        path = mob.m_21573_().createPath(away, 0.5D);
        return path != null;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26536_(path, walkSpeedModifier);
    }

    @Override
    public void m_8041_() {
        toAvoid = null;
    }

    @Override
    public void m_8037_() {
        mob.m_21573_().setSpeedModifier(toAvoid != null && mob.m_20280_(toAvoid) < 49.0D ? sprintSpeedModifier : walkSpeedModifier);
    }
}
