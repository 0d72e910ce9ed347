// Stand-in for the game's ThrownEnderpearl: where it lands, its owner is moved to.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class ThrownEnderpearl extends ThrowableItemProjectile {
    private static final EntityType<ThrownEnderpearl> TYPE = new EntityType<>((type, level) -> new ThrownEnderpearl(level, null), MobCategory.MISC, 0.25F, 0.25F, "ender_pearl");

    public ThrownEnderpearl(Level level, LivingEntity shooter) {
        super(TYPE, level, shooter);
    }

    /**
     * Unlike the game's pearl, the owner takes no fall damage and no endermite can appear; only
     * the position changes.
     */
    private void teleportOwner() {
        Entity owner = m_19749_();
        if (owner != null && owner.m_6084_()) {
            owner.setPos(m_20185_(), m_20186_(), m_20189_());
        }
        m_146870_();
    }

    @Override
    protected void onHitEntity(Entity target) {
        teleportOwner();
    }

    @Override
    protected void onHitBlock(BlockPos pos) {
        teleportOwner();
    }
}
