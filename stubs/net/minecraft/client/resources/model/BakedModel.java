// Stand-in for Minecraft 1.20.1's BakedModel: a baked model known by its location; missing marks the fallback model.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record BakedModel(ResourceLocation id, boolean missing) {
}
