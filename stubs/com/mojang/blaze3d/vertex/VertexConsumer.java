// Stand-in for Minecraft 1.20.1's VertexConsumer: the buffer type handed to model renderers (no vertices are kept).
package com.mojang.blaze3d.vertex;

/**
 * No methods here, unlike Minecraft's.
 */
public interface VertexConsumer {
}
