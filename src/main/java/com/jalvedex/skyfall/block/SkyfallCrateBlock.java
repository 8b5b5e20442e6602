/*
 * Implements both kinds of crate block: each instance is either the core, which owns a
 * SkyfallCrateBlockEntity, or a part without one. On use, the server asks
 * SkyfallCrateStructure.findCore for the core position and opens that block entity's menu through
 * NetworkHooks.
 */
package com.jalvedex.skyfall.block;

import com.jalvedex.skyfall.blockentity.SkyfallCrateBlockEntity;
import com.jalvedex.skyfall.world.SkyfallCrateStructure;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * One of the 27 crate blocks. Only the core holds the loot; using any of them opens the core's
 * crate menu.
 */
public final class SkyfallCrateBlock extends Block implements EntityBlock {
    private final boolean core;

    public SkyfallCrateBlock(boolean core) {
        super(BlockBehaviour.Properties.m_284310_());
        this.core = core;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Parts return null, so a part position has no block entity, and the use handler must go
        // through findCore to reach the loot.
        return core ? new SkyfallCrateBlockEntity(pos, state) : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When f_46443_ is set the method reports SUCCESS and opens nothing; only the branch below
        // can open a screen.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            // findCore may return null, for example for a part whose core is gone; then nothing
            // opens, but the result is still CONSUME.
            BlockPos corePos = SkyfallCrateStructure.findCore(serverLevel, pos);
            if (corePos != null && serverLevel.m_7702_(corePos) instanceof SkyfallCrateBlockEntity crate) {
                NetworkHooks.openScreen(serverPlayer, crate);
            }
        }
        return InteractionResult.CONSUME;
    }
}
