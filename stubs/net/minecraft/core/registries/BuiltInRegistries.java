// Stand-in for Minecraft 1.20.1's BuiltInRegistries (SRG names): the item registry.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedRegistry<>("item", new ResourceLocation("air"));

    static {
        Items.bootstrap();
    }
}
