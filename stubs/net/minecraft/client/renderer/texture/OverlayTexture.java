// Stand-in for Minecraft 1.20.1's OverlayTexture (SRG names): the packed "no overlay" coordinate.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int f_118083_ = 10 << 16; // NO_OVERLAY: u 0, v 10 packed as u | v << 16

    private OverlayTexture() {}
}
