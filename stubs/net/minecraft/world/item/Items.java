// Stand-in for Minecraft 1.20.1's Items (SRG names): the barrel Skyfall names, plus a few plain items for players to hold.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    private Items() {}

    public static final Item f_41852_ = register("air", 64);
    public static final Item f_42768_ = register("barrel", 64);

    static {
        for (String id : new String[] {"diamond", "iron_ingot", "gold_ingot", "bread", "apple", "arrow", "torch"}) register(id, 64);
        register("ender_pearl", 16);
        register("diamond_sword", 1);
    }

    public static void bootstrap() {
        // Loading this class registers the items.
    }

    private static Item register(String id, int maxStackSize) {
        Item item = new Item(maxStackSize);
        BuiltInRegistries.f_257033_.register(new ResourceLocation(id), item);
        return item;
    }
}
