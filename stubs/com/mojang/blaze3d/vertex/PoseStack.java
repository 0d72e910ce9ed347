// Stand-in for the game's PoseStack: a stack of 4x4 transforms (row-major) that translations and
// rotations multiply into; push copies the top, pop drops it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import com.mojang.math.Axis;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}));
    }

    /** translate(x, y, z) */
    public void m_252880_(float x, float y, float z) {
        multiply(new float[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
    }

    /** mulPose(rotation) */
    public void m_252781_(Axis.Quaternion q) {
        float x = q.x(), y = q.y(), z = q.z(), w = q.w();
        multiply(new float[] {
                1 - 2 * (y * y + z * z), 2 * (x * y - w * z), 2 * (x * z + w * y), 0,
                2 * (x * y + w * z), 1 - 2 * (x * x + z * z), 2 * (y * z - w * x), 0,
                2 * (x * z - w * y), 2 * (y * z + w * x), 1 - 2 * (x * x + y * y), 0,
                0, 0, 0, 1});
    }

    /** pushPose() */
    public void m_85836_() {
        poses.push(new Pose(last().pose()));
    }

    /** popPose() */
    public void m_85849_() {
        // The game's popPose does not check this and can empty the stack; this stub throws.
        if (poses.size() == 1) {
            throw new IllegalStateException("popPose with only the base pose left");
        }
        poses.pop();
    }

    /** The top of the stack. */
    public Pose last() {
        return poses.peek();
    }

    /** clear(): true when only the base pose is left, i.e. every push was popped. */
    public boolean clear() {
        return poses.size() == 1;
    }

    private void multiply(float[] right) {
        float[] m = poses.peek().matrix;
        float[] out = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += m[row * 4 + k] * right[k * 4 + col];
                }
                out[row * 4 + col] = sum;
            }
        }
        System.arraycopy(out, 0, m, 0, 16);
    }

    /** One transform of the stack. */
    public static final class Pose {
        private final float[] matrix;

        Pose(float[] matrix) {
            this.matrix = matrix.clone();
        }

        /** The 4x4 matrix, row-major, as a copy. */
        public float[] pose() {
            // A copy, unlike the game, whose pose() gives the live matrix.
            return matrix.clone();
        }
    }
}
