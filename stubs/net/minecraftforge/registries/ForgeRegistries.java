// Stand-in for Forge 1.20.1's ForgeRegistries: the registries Skyfall and the host use (items are the vanilla item registry).
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    public static final IForgeRegistry<Item> ITEMS = BuiltInRegistries.f_257033_;
    public static final IForgeRegistry<Block> BLOCKS = new MappedRegistry<>("block");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new MappedRegistry<>("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new MappedRegistry<>("block_entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new MappedRegistry<>("menu");

    static {
        Blocks.bootstrap();
    }
}
