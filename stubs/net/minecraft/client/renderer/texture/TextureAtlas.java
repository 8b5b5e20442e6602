// Stand-in for Minecraft 1.20.1's TextureAtlas (SRG names): the block atlas location.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png"); // LOCATION_BLOCKS

    private TextureAtlas() {}
}
