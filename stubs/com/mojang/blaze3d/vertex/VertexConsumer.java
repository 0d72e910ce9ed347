// Stand-in for the game's VertexConsumer: where drawing would send vertices; nothing is drawn.
package com.mojang.blaze3d.vertex;

/**
 * Has no methods, unlike the game's.
 */
public interface VertexConsumer {
}
