// Stand-in for Forge's DistExecutor: runs code only on the physical side the host plays (a client unless the host says otherwise).
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private static Dist dist = Dist.CLIENT;

    private DistExecutor() {
    }

    /** Set by the host: the physical side it plays. */
    public static void setDist(Dist side) {
        dist = side;
    }

    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (side == dist) {
            toRun.get().run();
        }
    }
}
