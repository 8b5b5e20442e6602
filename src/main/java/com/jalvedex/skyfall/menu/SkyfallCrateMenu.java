package com.jalvedex.skyfall.menu;

import com.jalvedex.skyfall.SkyfallRegistries;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Three rows of nine crate slots above the player inventory, laid out for SkyfallCrateScreen.
 */
public final class SkyfallCrateMenu extends AbstractContainerMenu {
    /**
     * Menu slot order is crate 0 to 26, main inventory 27 to 53, hotbar 54 to 62. m_7648_ relies
     * on the crate coming first.
     */
    private static final int CRATE_SLOTS = 27;

    private final Container container;

    // Client side: the server syncs the slot contents after the screen opens.
    public SkyfallCrateMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, new SimpleContainer(CRATE_SLOTS));
    }

    public SkyfallCrateMenu(int id, Inventory inv, Container container) {
        super(SkyfallRegistries.SKYFALL_CRATE_MENU.get(), id);
        this.container = container;

        // Crate slot index is col + row * 9. For example row 2, col 4 is slot 22, drawn at x 80, y
        // 54.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }

        // The inventory block is drawn from y 71, so its slots sit 14 px below that.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 are the three main rows, 0 to 8 the hotbar.
                this.m_38897_(new Slot(inv, 9 + row * 9 + col, 8 + col * 18, 85 + row * 18));
            }
        }
        // The last main row ends at y 121 + 18 = 139, so the hotbar at 143 leaves a 4 px gap.
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 143));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    /**
     * Returns a copy of the stack as it was before the move, or the empty stack when nothing
     * moved, which ends the repeated shift-click moves.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack stack = slot.m_7993_();
        ItemStack moved = stack.m_41777_();
        // Crate slots go to the inventory (hotbar end first), inventory slots go to the crate.
        if (index < CRATE_SLOTS) {
            if (!this.m_38903_(stack, CRATE_SLOTS, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!this.m_38903_(stack, 0, CRATE_SLOTS, false)) {
            return ItemStack.f_41583_;
        }

        // The merge shrinks the stack in place, so the slot is updated after it in either case.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return moved;
    }
}
