// Stand-in for the game's ProjectileUtil: the arrow a mob shoots, and the entity a ray meets.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private static final EntityType<AbstractArrow> ARROW = new EntityType<>((type, level) -> new AbstractArrow(type, null, level) {
    }, MobCategory.MISC, 0.5F, 0.5F, "arrow");

    private ProjectileUtil() {
    }

    /** getMobArrow(shooter, weapon, distanceFactor): a new arrow at the shooter's eyes, base damage from the factor */
    public static AbstractArrow m_37300_(LivingEntity shooter, ItemStack weapon, float distanceFactor) {
        AbstractArrow arrow = new AbstractArrow(ARROW, shooter, shooter.m_9236_()) {
        };
        // The weapon is ignored here; the game adds a difficulty bonus and applies the power,
        // punch and flame enchantments.
        arrow.m_36781_(distanceFactor * 2.0D + shooter.m_217043_().m_188583_() * 0.25D);
        return arrow;
    }

    /** getEntityHitResult(shooter, from, to, box, filter, maxDistSqr): the nearest entity in the box (not the shooter, nor the other side's copy of it with its UUID) whose box the segment from-to meets, within maxDistSqr of from; null when none */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        EntityHitResult nearest = null;
        double nearestDistSqr = maxDistSqr;
        for (Entity entity : shooter.m_9236_().m_6443_(Entity.class, box, e -> e != shooter && !e.m_20148_().equals(shooter.m_20148_()) && filter.test(e))) {
            // Boxes are not grown by the pick radius here, unlike in the game.
            double t = entryFraction(entity.m_20191_(), from, to);
            if (t < 0.0D) {
                continue;
            }
            Vec3 hit = from.m_82549_(to.m_82546_(from).m_82490_(t));
            double distSqr = from.m_82557_(hit);
            if (distSqr < nearestDistSqr || nearest == null && distSqr <= nearestDistSqr) {
                nearest = new EntityHitResult(entity, hit);
                nearestDistSqr = distSqr;
            }
        }
        return nearest;
    }

    /** Where along from-to (0 to 1) the segment enters the box, 0 when from is inside, -1 when it misses. */
    private static double entryFraction(AABB b, Vec3 from, Vec3 to) {
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double[] min = {b.minX, b.minY, b.minZ};
        double[] max = {b.maxX, b.maxY, b.maxZ};
        double enter = 0.0D;
        double exit = 1.0D;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-9D) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) {
                    return -1.0D;
                }
                continue;
            }
            double t1 = (min[axis] - start[axis]) / delta[axis];
            double t2 = (max[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter <= exit ? enter : -1.0D;
    }
}
