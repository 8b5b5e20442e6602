// Stand-in for Minecraft 1.20.1's BlockTags (SRG names): the leaves tag.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> f_13035_ = new TagKey<>(new ResourceLocation("leaves"));
}
