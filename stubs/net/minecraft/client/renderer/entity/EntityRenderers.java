// Stand-in for Minecraft 1.20.1's EntityRenderers: registered renderer providers, and building a renderer from one.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    private EntityRenderers() {}

    // Host: a new renderer from the provider registered for the type, or null if none is.
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> create(EntityType<T> type) {
        EntityRendererProvider<T> p = (EntityRendererProvider<T>) PROVIDERS.get(type);
        return p == null ? null : p.m_174009_(new EntityRendererProvider.Context());
    }
}
