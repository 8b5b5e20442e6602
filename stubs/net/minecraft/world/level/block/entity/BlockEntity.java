// Stand-in for Minecraft 1.20.1's BlockEntity (SRG names): data held by a placed block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected Level f_58857_;
    protected final BlockPos f_58858_;

    /**
     * Type and state are not kept, unlike Minecraft.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.f_58858_ = pos.m_7949_();
    }

    public BlockPos m_58899_() { return f_58858_; }
    public void m_142339_(Level level) { this.f_58857_ = level; }

    public void m_6596_() {
        // The stand-in world keeps no chunks to mark for saving.
    }

    public void m_142466_(CompoundTag tag) {
        // The base block entity keeps no data of its own.
    }

    protected void m_183515_(CompoundTag tag) {
        // The base block entity keeps no data of its own.
    }

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
}
