// Stand-in for the game's AbstractArrow: an arrow with its base damage, falling as it flies; a hit
// deals the base damage times its speed, rounded up.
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

    /** Flies on by its motion, then drag (0.99) slows it and gravity (0.05) pulls it down. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_213877_()) {
            m_20256_(m_20184_().m_82490_(0.99D).m_82520_(0.0D, -0.05D, 0.0D));
        }
    }

    @Override
    protected void onHitEntity(Entity target) {
        double speed = Math.sqrt(m_20184_().m_82556_());
        // Critical arrows get no random bonus here, unlike in the game.
        int damage = (int) Math.ceil(Math.min(speed * baseDamage, Integer.MAX_VALUE));
        target.m_6469_(m_269291_().arrow(this, m_19749_()), damage);
        m_146870_();
    }
}
