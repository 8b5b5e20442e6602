// Stand-in for Minecraft 1.20.1's BlockState (SRG names): the state of a placed block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Collision is a full cube or nothing, and the world and position passed in are ignored.
 */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_60795_() { return block.properties().air; }
    public boolean m_204336_(TagKey<Block> tag) { return block.properties().tags.contains(tag); }
    public FluidState m_60819_() { return new FluidState(block.properties().fluid); }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.properties().collision ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    @Override public String toString() { return "Block{" + block + "}"; }
}
