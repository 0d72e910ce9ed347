// Stand-in for the game's ProjectileUtil: the arrow a mob shoots.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;

public final class ProjectileUtil {
    private static final EntityType<AbstractArrow> ARROW = new EntityType<>((type, level) -> new AbstractArrow(type, null, level) {
    }, MobCategory.MISC, 0.5F, 0.5F, "arrow");

    private ProjectileUtil() {
    }

    /** getMobArrow(shooter, weapon, distanceFactor): a new arrow at the shooter's eyes, base damage from the factor */
    public static AbstractArrow m_37300_(LivingEntity shooter, ItemStack weapon, float distanceFactor) {
        AbstractArrow arrow = new AbstractArrow(ARROW, shooter, shooter.m_9236_()) {
        };
        arrow.m_36781_(distanceFactor * 2.0D + shooter.m_217043_().m_188583_() * 0.25D);
        return arrow;
    }
}
