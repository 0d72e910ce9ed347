// Stand-in for the game's MultiBufferSource: hands out a vertex consumer per render type; the host
// supplies one (and can see which render types, hence which textures, a render asked for).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    /** getBuffer(renderType) */
    VertexConsumer m_6299_(RenderType renderType);
}
