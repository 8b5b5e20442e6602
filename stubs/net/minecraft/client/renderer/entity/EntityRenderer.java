// Stand-in for Minecraft 1.20.1's EntityRenderer (SRG names): base entity renderer; counts its draws.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_; // shadowRadius
    public int renders;        // host: how many times the base pass ran
    public T lastEntity;       // host: entity of the last draw

    protected EntityRenderer(EntityRendererProvider.Context ctx) {}

    public abstract ResourceLocation m_5478_(T entity); // getTextureLocation

    // Base pass (name tags in the game): here it records the draw.
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        renders++;
        lastEntity = entity;
    }

    public float shadowRadius() { return f_114477_; }
}
