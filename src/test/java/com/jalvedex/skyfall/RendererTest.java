/*
 * Renders a falling crate with its registered renderer and checks the model and pose recorded on
 * ModelBlockRenderer as lastModel and lastPose. The model must be block/crate and must not be
 * flagged missing. The pose must move to the block centre, spin about Y, tilt about X, scale by 3
 * and move back, so the model turns and grows about its own centre. The spin and tilt are expected
 * to follow the entity's tick count and downward speed.
 */
package com.jalvedex.skyfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedex.skyfall.entity.FallingCrateEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;

class RendererTest extends HostTestBase {
    @Test
    void theCrateModelIsDrawnSpinningTiltedByFallSpeedAndTripled() {
        EntityRenderer<FallingCrateEntity> renderer = EntityRenderers.create(SkyfallRegistries.FALLING_CRATE.get());
        ModelBlockRenderer models = host.client.m_91289_().m_110937_();
        FallingCrateEntity crate = new FallingCrateEntity(level());

        // ticks, downward speed, expected spin and tilt in degrees
        float[][] cases = {{10, -1.0F, 63, 12}, {75, -2.5F, 93, 20}};
        for (float[] c : cases) {
            crate.f_19797_ = (int) c[0];
            crate.m_20334_(0, c[1], 0);
            // The buffer source returns null for every render type, which is enough because only
            // the recorded model and pose are checked.
            renderer.m_7392_(crate, 0F, 0.5F, new PoseStack(), type -> null, 15728880);

            assertEquals(id("block/crate"), models.lastModel.id());
            assertFalse(models.lastModel.missing());
            Matrix4f expected = new Matrix4f().translate(0.5F, 0.5F, 0.5F)
                    .rotateY((float) Math.toRadians(c[2])).rotateX((float) Math.toRadians(c[3]))
                    .scale(3F).translate(-0.5F, -0.5F, -0.5F);
            // Compared with a 1e-4 tolerance because the angles go through float trigonometry; the
            // actual pose is printed on failure.
            assertTrue(expected.equals(models.lastPose, 1.0E-4F), models.lastPose.toString());
        }
    }
}
