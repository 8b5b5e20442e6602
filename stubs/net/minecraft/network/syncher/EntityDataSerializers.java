// Stand-in for Minecraft 1.20.1's EntityDataSerializers (SRG names): the float serializer.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>(Float.class);
}
