// Stand-in for the game's Path: a straight route to one end point (no path-finding is run).
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.phys.Vec3;

public class Path {
    private final Vec3 end;
    private final double reach;

    /** end: where the route ends; reach: how close counts as arrived. */
    public Path(Vec3 end, double reach) {
        this.end = end;
        this.reach = reach;
    }

    public Vec3 getEnd() {
        return end;
    }

    public double getReach() {
        return reach;
    }
}
