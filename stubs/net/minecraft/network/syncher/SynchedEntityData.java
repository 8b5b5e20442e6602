// Stand-in for Minecraft 1.20.1's SynchedEntityData (SRG names): an entity's synced fields by key.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // Ids count from 0 for each exact owner class in this stub, while Minecraft continues
        // numbering after the superclass fields.
        int id = NEXT_ID.merge(owner, 1, Integer::sum) - 1;
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T initial) {
        if (values.putIfAbsent(key.id(), initial) != null) throw new IllegalArgumentException("Duplicate id value for " + key.id());
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data key " + key.id());
        return key.serializer().type().cast(values.get(key.id()));
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data key " + key.id());
        values.put(key.id(), value);
    }
}
