// Stand-in for the game's LookControl: the wanted look point; each tick the mob turns to face it.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(entity, maxYRotChange, maxXRotChange): at the entity's eyes */
    public void m_24960_(Entity entity, float maxYRot, float maxXRot) {
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), maxYRot, maxXRot);
    }

    /** setLookAt(x, y, z, maxYRotChange, maxXRotChange) */
    public void m_24950_(double x, double y, double z, float maxYRot, float maxXRot) {
        // The turn limits are ignored; the game turns the head at most this much per tick.
        wanted = new Vec3(x, y, z);
    }

    public void tick() {
        if (wanted == null) {
            return;
        }
        double dx = wanted.f_82479_ - mob.m_20185_();
        double dy = wanted.f_82480_ - mob.m_20188_();
        double dz = wanted.f_82481_ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        wanted = null;
    }
}
