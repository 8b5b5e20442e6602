// Stand-in for Minecraft 1.20.1's MappedRegistry, also serving as Forge's registry: ids in registration order.
package net.minecraft.core;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(String name) {
        this.key = ResourceKey.createRegistryKey(new ResourceLocation(name));
    }

    @Override
    public void register(ResourceLocation id, T value) {
        // Only duplicate ids are refused; a value registered again under a second id is accepted
        // and its reverse lookup repointed, where Minecraft throws on a duplicate value.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override public T m_7745_(ResourceLocation id) { return byId.get(id); }
    @Override public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    @Override public T getValue(ResourceLocation id) { return m_7745_(id); }
    @Override public ResourceLocation getKey(T value) { return m_7981_(value); }
    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Collection<T> getValues() { return Collections.unmodifiableCollection(byId.values()); }
    @Override public ResourceKey<Registry<T>> getRegistryKey() { return key; }
}
