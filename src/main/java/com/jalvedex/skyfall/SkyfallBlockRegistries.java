/*
 * Declares the crate's two blocks and its one block entity type in deferred registers that Skyfall
 * attaches to the mod event bus; the entries exist only after that registration runs. Both blocks
 * are SkyfallCrateBlock, told apart by the core flag.
 */
package com.jalvedex.skyfall;

import com.jalvedex.skyfall.block.SkyfallCrateBlock;
import com.jalvedex.skyfall.blockentity.SkyfallCrateBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The crate's core and part blocks, and the block entity that only the core makes.
 */
public final class SkyfallBlockRegistries {
    private SkyfallBlockRegistries() {}

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "skyfall");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "skyfall");

    public static final RegistryObject<Block> SKYFALL_CRATE_CORE = BLOCKS.register("skyfall_crate_core", () -> new SkyfallCrateBlock(true));
    public static final RegistryObject<Block> SKYFALL_CRATE_PART = BLOCKS.register("skyfall_crate_part", () -> new SkyfallCrateBlock(false));

    /**
     * The type lists only the core block as valid, matching SkyfallCrateBlock, which makes a block
     * entity for the core alone. The supplier reads SKYFALL_CRATE_CORE.get(), which works because
     * Forge registers blocks before block entity types.
     */
    public static final RegistryObject<BlockEntityType<SkyfallCrateBlockEntity>> SKYFALL_CRATE = BLOCK_ENTITY_TYPES.register("skyfall_crate",
            () -> BlockEntityType.Builder.m_155273_(SkyfallCrateBlockEntity::new, SKYFALL_CRATE_CORE.get()).m_58966_(null));
}
