// Stand-in for the game's PathNavigation: a route walked in straight steps at the mob's speed.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Path path;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** createPath(entity, accuracy): a route to the entity, cut at the mob's follow range */
    public Path m_6570_(Entity entity, int accuracy) {
        return createPath(entity.m_20182_(), Math.max(1.0D, accuracy));
    }

    /** A straight route to end, arrived within reach; beyond the mob's follow range, a partial route toward it ending at that range. */
    public Path createPath(Vec3 end, double reach) {
        double range = mob.m_21051_(Attributes.f_22277_) != null ? mob.m_21133_(Attributes.f_22277_) : 16.0D;
        Vec3 here = mob.m_20182_();
        double distance = Math.sqrt(here.m_82557_(end));
        if (distance > range + reach) {
            return new Path(here.m_82549_(end.m_82546_(here).m_82490_(range / distance)), 0.5D);
        }
        return new Path(end, reach);
    }

    /** moveTo(x, y, z, speedModifier) */
    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        return m_26536_(createPath(new Vec3(x, y, z), 0.5D), speedModifier);
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        return m_26519_(x, y, z, speedModifier);
    }

    /** moveTo(entity, speedModifier) */
    public boolean m_5624_(Entity entity, double speedModifier) {
        return m_26536_(m_6570_(entity, 1), speedModifier);
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        return m_5624_(entity, speedModifier);
    }

    /** moveTo(path, speedModifier): follows the given route; a null route stops */
    public boolean m_26536_(Path newPath, double speedModifier) {
        this.path = newPath;
        this.speedModifier = speedModifier;
        return newPath != null;
    }

    /** isDone(): no route left */
    public boolean m_26571_() {
        return path == null;
    }

    /** isInProgress() */
    public boolean m_26572_() {
        return path != null;
    }

    /** stop() */
    public void m_26573_() {
        path = null;
    }

    public void stop() {
        m_26573_();
    }

    /** setSpeedModifier(speedModifier): the speed of the route being walked */
    public void setSpeedModifier(double speedModifier) {
        this.speedModifier = speedModifier;
    }

    public void tick() {
        if (path == null) {
            return;
        }
        Vec3 here = mob.m_20182_();
        Vec3 toEnd = path.getEnd().m_82546_(here);
        double distance = Math.sqrt(toEnd.m_82556_());
        if (distance <= path.getReach()) {
            path = null;
            return;
        }
        double step = Math.min(distance - path.getReach() + 0.01D, mob.m_21133_(Attributes.f_22279_) * speedModifier);
        Vec3 next = here.m_82549_(toEnd.m_82490_(step / distance));
        // Position is set outright, with no collision, unlike the game's move control.
        mob.setPos(next.f_82479_, next.f_82480_, next.f_82481_);
        if (toEnd.m_165925_() > 1.0E-7D) {
            mob.setYRot((float) Math.toDegrees(Math.atan2(toEnd.f_82481_, toEnd.f_82479_)) - 90.0F);
        }
    }
}
