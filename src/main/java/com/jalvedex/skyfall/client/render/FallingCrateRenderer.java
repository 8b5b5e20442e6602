/*
 * Draws a falling crate entity as a baked block model at three times block size, spinning and
 * tilting as it falls. Each frame the spin comes from the entity's tick age plus partial tick, and
 * the tilt from its vertical velocity. Both rotations turn about a pivot half a block from the
 * entity position, and the base renderer's method is called last.
 */
package com.jalvedex.skyfall.client.render;

import com.jalvedex.skyfall.entity.FallingCrateEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class FallingCrateRenderer extends EntityRenderer<FallingCrateEntity> {

    /**
     * Same location that SkyfallClientModels registers as an additional model.
     */
    private static final ResourceLocation CRATE_MODEL =
            new ResourceLocation("skyfall", "block/crate");

    public FallingCrateRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 1.25F; // shadowRadius
    }

    @Override
    public void m_7392_(FallingCrateEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();

        // Vertical offset from the entity position
        double floatY = 0.0;

        poseStack.m_85837_(0.0, floatY, 0.0);

        // ---- Spin ----
        float t = entity.f_19797_ + partialTick;
        // Six degrees per tick gives one full turn every 60 ticks; for example, t = 65.0 gives 390
        // % 360 = 30 degrees.
        float spin = t * 6.0F % 360.0F;

        // ---- Drift tilt as a rotation ----
        double vy = entity.m_20184_().f_82480_; // >0 up, <0 down
        // Downward motion tilts positively: vy = -0.5 gives 6 degrees, while vy = -3 gives 36,
        // which is clamped to 20.
        float tilt = (float) Mth.m_14008_(-vy * 12.0D, -20.0D, 20.0D);

        // Center pivot so spin/tilt happen around block center
        poseStack.m_85837_(0.5, 0.5, 0.5);

        // Spin around Y, tilt around X after Y
        poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
        // The tilt is applied after the spin, so it tips the crate about its already spun X axis.
        // Because of the following scale of 3, the later -0.5 shift moves 1.5 blocks, leaving the
        // model centred on the pivot and spanning three blocks.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(tilt));

        // Scale 3x
        poseStack.m_85841_(3, 3, 3);

        // Back to corner so model renders [0..1]
        poseStack.m_85837_(-0.5, -0.5, -0.5);

        // Render the baked crate model
        BakedModel model = Minecraft.m_91087_().m_91304_().getModel(CRATE_MODEL);
        Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(
                poseStack.m_85850_(),
                bufferSource.m_6299_(RenderType.m_110451_()),
                null,
                model,
                1f, 1f, 1f,
                packedLight,
                OverlayTexture.f_118083_
        );

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(FallingCrateEntity entity) {
        return TextureAtlas.f_118259_;
    }
}
