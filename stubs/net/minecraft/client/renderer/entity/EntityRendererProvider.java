// Stand-in for Minecraft 1.20.1's EntityRendererProvider (SRG names): a renderer factory.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context ctx); // create

    // Construction context; renderers here take what they need from Minecraft.m_91087_().
    class Context {
    }
}
