// Stand-in for the game's Axis: rotations about the X and Y axes, as unit quaternions.
package com.mojang.math;

@FunctionalInterface
public interface Axis {
    /** XP: about the positive X axis */
    Axis f_252529_ = radians -> Quaternion.about(1.0F, 0.0F, 0.0F, radians);
    /** YP: about the positive Y axis */
    Axis f_252436_ = radians -> Quaternion.about(0.0F, 1.0F, 0.0F, radians);

    Quaternion rotation(float radians);

    /** rotationDegrees(degrees) */
    default Quaternion m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }

    /** A rotation as a unit quaternion (x, y, z, w). */
    record Quaternion(float x, float y, float z, float w) {
        static Quaternion about(float ax, float ay, float az, float radians) {
            float s = (float) Math.sin(radians / 2.0F);
            return new Quaternion(ax * s, ay * s, az * s, (float) Math.cos(radians / 2.0F));
        }
    }
}
