// Stand-in for Minecraft 1.20.1's Blocks (SRG names): the vanilla blocks Skyfall names, plus what the flat world and tests place.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    private Blocks() {}

    public static final Block f_50016_ = register("air", Properties.m_284310_().air());
    public static final Block STONE = register("stone", Properties.m_284310_());
    public static final Block GRASS_BLOCK = register("grass_block", Properties.m_284310_());
    public static final Block GRASS = register("grass", Properties.m_284310_().noCollision());
    public static final Block OAK_LEAVES = register("oak_leaves", Properties.m_284310_().tag(BlockTags.f_13035_));
    public static final Block WATER = register("water", Properties.m_284310_().fluid(Fluids.f_76193_));
    public static final Block LAVA = register("lava", Properties.m_284310_().fluid(Fluids.LAVA));
    // One snow layer has no collision shape; a snow block does.
    public static final Block f_50125_ = register("snow", Properties.m_284310_().noCollision());
    public static final Block f_50127_ = register("snow_block", Properties.m_284310_());
    public static final Block f_152499_ = register("powder_snow", Properties.m_284310_().noCollision());
    public static final Block f_50191_ = register("vine", Properties.m_284310_().noCollision());

    public static void bootstrap() {
        // Loading this class registers the blocks.
    }

    private static Block register(String id, Properties properties) {
        Block block = new Block(properties);
        ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
        return block;
    }
}
