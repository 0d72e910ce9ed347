// Stand-in for the game's Projectile: moves by its motion each tick and hits the first living
// entity (other than its owner) on its way, or stops at the first non-air block, each hit posting
// ProjectileImpactEvent (canceled: it flies on); one that hits nothing is dropped after 1200 ticks.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level, LivingEntity shooter) {
        super(type, level);
        this.owner = shooter;
        if (shooter != null) {
            setPos(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        }
    }

    /** getOwner() */
    public Entity m_19749_() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    /** shoot(x, y, z, velocity, inaccuracy): motion along the direction, spread by the inaccuracy */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_(f_19796_.m_188583_() * 0.0075D * inaccuracy,
                f_19796_.m_188583_() * 0.0075D * inaccuracy, f_19796_.m_188583_() * 0.0075D * inaccuracy).m_82490_(velocity);
        m_20256_(dir);
        setYRot((float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_)));
        setXRot((float) Math.toDegrees(Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_))));
    }

    /**
     * Moves by its motion alone; unlike the game's throwable projectiles, nothing here adds
     * gravity or drag, so only AbstractArrow falls.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || m_213877_()) {
            return;
        }
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(motion.m_82556_()) / 0.25D));
        AABB sweep = new AABB(from.f_82479_, from.f_82480_, from.f_82481_, from.f_82479_ + motion.f_82479_,
                from.f_82480_ + motion.f_82480_, from.f_82481_ + motion.f_82481_).m_82400_(1.0D);
        List<LivingEntity> near = m_9236_().m_6443_(LivingEntity.class, sweep, e -> e != owner && e.m_6084_());
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_82549_(motion.m_82490_((double) i / steps));
            setPos(p.f_82479_, p.f_82480_, p.f_82481_);
            for (LivingEntity target : near) {
                if (target.m_20191_().m_82400_(0.3D).contains(p)
                        && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, new EntityHitResult(target, p)))) {
                    onHitEntity(target);
                    return;
                }
            }
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (!m_9236_().m_8055_(pos).m_60795_() && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this,
                    new BlockHitResult(p, Direction.m_122366_(-motion.f_82479_, -motion.f_82480_, -motion.f_82481_), pos, false)))) {
                onHitBlock(pos);
                return;
            }
        }
        // A projectile still in flight is removed after 1200 ticks, whereas the game lets thrown
        // ones such as pearls fly on.
        if (f_19797_ > 1200 || m_20186_() < m_9236_().m_141937_() - 64) {
            m_146870_();
        }
    }

    /**
     * The game's base Projectile does nothing on a hit and leaves removal to subclasses; here
     * every hit removes it.
     */
    protected void onHitEntity(Entity target) {
        m_146870_();
    }

    protected void onHitBlock(BlockPos pos) {
        m_146870_();
    }
}
