// Stand-in for the game's Sensing: eye-to-eye line of sight through non-solid blocks, cached per tick.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;
    private final Map<Entity, Boolean> seen = new HashMap<>();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public void tick() {
        seen.clear();
    }

    /** hasLineOfSight(entity) */
    public boolean m_148306_(Entity entity) {
        return seen.computeIfAbsent(entity, this::computeLineOfSight);
    }

    private boolean computeLineOfSight(Entity entity) {
        if (entity.m_9236_() != mob.m_9236_()) {
            return false;
        }
        Vec3 from = new Vec3(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());
        Vec3 to = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        Vec3 delta = to.m_82546_(from);
        double length = Math.sqrt(delta.m_82556_());
        if (length > 128.0D) {
            return false;
        }
        int steps = (int) Math.ceil(length / 0.25D);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (mob.m_9236_().m_8055_(pos).m_60804_(mob.m_9236_(), pos)) {
                return false;
            }
        }
        return true;
    }
}
