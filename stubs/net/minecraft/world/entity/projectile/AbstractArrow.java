// Stand-in for the game's AbstractArrow: an arrow with its base damage; a hit deals the base
// damage times its speed, rounded up.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0D;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        super(type, level, shooter);
    }

    /** setBaseDamage(damage) */
    public void m_36781_(double damage) {
        this.baseDamage = damage;
    }

    public double getBaseDamage() {
        return baseDamage;
    }

    @Override
    protected void onHitEntity(Entity target) {
        double speed = Math.sqrt(m_20184_().m_82556_());
        int damage = (int) Math.ceil(Math.min(speed * baseDamage, Integer.MAX_VALUE));
        target.m_6469_(m_269291_().arrow(this, m_19749_()), damage);
        m_146870_();
    }
}
