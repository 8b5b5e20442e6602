// Stand-in for Minecraft 1.20.1's ModelBlockRenderer (SRG names): draws nothing, remembers the last model and matrix.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;

public class ModelBlockRenderer {
    public BakedModel lastModel;
    public Matrix4f lastPose;

    public void m_111067_(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                          float red, float green, float blue, int packedLight, int packedOverlay) { // renderModel
        lastModel = model;
        lastPose = new Matrix4f(pose.m_252922_());
    }
}
