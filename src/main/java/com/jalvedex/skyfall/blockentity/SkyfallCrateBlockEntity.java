/*
 * Stores the crate core's loot and implements Container, so SkyfallCrateMenu reads and writes the
 * slots directly, and MenuProvider, so the block's use handler can open that menu. Every slot
 * write runs the change hook, which watches for the step from holding items to empty and then
 * removes the whole structure through SkyfallCrateStructure.removeWithFx. Server code that fills
 * the crate must call beginServerFill before and endServerFill after, or emptying slots during a
 * refill would count as a player taking the last item.
 */
package com.jalvedex.skyfall.blockentity;

import com.jalvedex.skyfall.SkyfallBlockRegistries;
import com.jalvedex.skyfall.menu.SkyfallCrateMenu;
import com.jalvedex.skyfall.world.SkyfallCrateStructure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The crate core's 27 loot slots. Once a player takes the last item out, the whole crate removes
 * itself; the server's own filling, bracketed by beginServerFill and endServerFill, never does.
 */
public final class SkyfallCrateBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    /**
     * While true, the change hook still tracks hadItems but never removes the crate.
     */
    private boolean serverFill = false;
    /**
     * Records whether the slots held anything at the previous change; removal fires only on a step
     * from true to empty.
     */
    private boolean hadItems = false;

    public SkyfallCrateBlockEntity(BlockPos pos, BlockState state) {
        super(SkyfallBlockRegistries.SKYFALL_CRATE.get(), pos, state);
    }

    public void beginServerFill() {
        serverFill = true;
    }

    public void endServerFill() {
        serverFill = false;
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    @Override
    public void m_6596_() {
        super.m_6596_();
        boolean empty = m_7983_();
        // Slots are emptied in place before they are set, so the last item is noticed by the
        // change from holding items to empty, not by the slot write itself.
        if (!serverFill && hadItems && empty && this.f_58857_ instanceof ServerLevel serverLevel) {
            // Example: one diamond is left and hadItems is true; the player takes it, the hook
            // sees empty, clears hadItems and removes the crate, skipping the update below.
            hadItems = false;
            SkyfallCrateStructure.removeWithFx(serverLevel, this.f_58858_);
            return;
        }
        hadItems = !empty;
    }

    @Override
    public boolean m_6542_(Player player) {
        // Valid only while this exact object is still the block entity at its position, so an open
        // menu stops being valid once the crate is removed or replaced.
        return this.f_58857_ != null && this.f_58857_.m_7702_(this.f_58858_) == this;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Skyfall Crate");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inv, Player player) {
        return new SkyfallCrateMenu(containerId, inv, this);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        // Re-derived from the loaded slots, so a crate saved with loot still removes itself when
        // it is emptied after a reload.
        hadItems = !m_7983_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
    }
}
