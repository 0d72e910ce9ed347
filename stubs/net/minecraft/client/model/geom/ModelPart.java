// Stand-in for the game's ModelPart: one part of a model with its rotation, visibility and named
// children; drawing draws nothing.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
    /** xRot: pitch, radians */
    public float f_104203_;
    /** yRot: yaw, radians */
    public float f_104204_;
    /** zRot: roll, radians */
    public float f_104205_;
    /** visible */
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = Map.copyOf(children);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** Copies the other part's rotation. */
    public void copyFrom(ModelPart other) {
        // The game's copyFrom also copies the position; this stub has only rotations.
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
    }

    /** render(poseStack, consumer, light, overlay): draws nothing */
    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
    }
}
