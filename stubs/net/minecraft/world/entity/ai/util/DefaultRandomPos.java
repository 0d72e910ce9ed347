// Stand-in for the game's DefaultRandomPos: random positions near a mob on the wanted side, set on the ground when there is one.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {
    }

    /** getPosAway(mob, horizontalRange, verticalRange, avoid): on the far side of the mob from avoid */
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 avoid) {
        return find(mob, horizontal, vertical, mob.m_20182_().m_82546_(avoid), Math.PI / 2.0D);
    }

    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 avoid) {
        return m_148407_(mob, horizontal, vertical, avoid);
    }

    /** getPosTowards(mob, horizontalRange, verticalRange, towards, maxAngle): within maxAngle of the direction to towards */
    public static Vec3 m_148412_(PathfinderMob mob, int horizontal, int vertical, Vec3 towards, double maxAngle) {
        return find(mob, horizontal, vertical, towards.m_82546_(mob.m_20182_()), maxAngle);
    }

    /**
     * No path-cost or home-range check is made here, unlike the game.
     */
    private static Vec3 find(PathfinderMob mob, int horizontal, int vertical, Vec3 direction, double maxAngle) {
        Vec3 here = mob.m_20182_();
        RandomSource random = mob.m_217043_();
        double wanted = Math.atan2(direction.f_82481_, direction.f_82479_);
        boolean anyDirection = direction.m_165925_() < 1.0E-7D;
        for (int attempt = 0; attempt < 10; attempt++) {
            int dx = random.m_188503_(2 * horizontal + 1) - horizontal;
            int dz = random.m_188503_(2 * horizontal + 1) - horizontal;
            if (dx == 0 && dz == 0) {
                continue;
            }
            double off = Math.abs(Math.IEEEremainder(Math.atan2(dz, dx) - wanted, 2.0D * Math.PI));
            if (anyDirection || off < maxAngle) {
                int x = (int) Math.floor(here.f_82479_) + dx;
                int z = (int) Math.floor(here.f_82481_) + dz;
                Integer y = groundY(mob.m_9236_(), x, (int) Math.floor(here.f_82480_), z, vertical);
                if (y != null) {
                    return new Vec3(x + 0.5D, y, z + 0.5D);
                }
            }
        }
        return null;
    }

    /** Up out of blocks, then down onto the first motion-blocking block within vertical range; the height kept when none is there. */
    private static Integer groundY(Level level, int x, int baseY, int z, int vertical) {
        int y = baseY;
        while (y < baseY + vertical && blocks(level, x, y, z)) {
            y++;
        }
        if (blocks(level, x, y, z)) {
            return null;
        }
        int down = y;
        while (down > baseY - vertical && !blocks(level, x, down - 1, z)) {
            down--;
        }
        return blocks(level, x, down - 1, z) ? down : y;
    }

    private static boolean blocks(Level level, int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_().blocksMotion();
    }
}
