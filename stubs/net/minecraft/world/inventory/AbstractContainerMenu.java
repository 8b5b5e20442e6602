// Stand-in for Minecraft 1.20.1's AbstractContainerMenu (SRG names): slots, shift-click moves and slot sync.
package net.minecraft.world.inventory;

import java.util.function.Consumer;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps slots in the order added, each slot's index being its position, and handles only
 * shift-click moves and a sync callback.
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private Consumer<AbstractContainerMenu> synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() { return menuType; }

    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    // Host: set by ServerPlayer.initMenu, pushes the slot contents to the player's client.
    public void setSynchronizer(Consumer<AbstractContainerMenu> synchronizer) {
        this.synchronizer = synchronizer;
    }

    public void m_38946_() {
        // Sends the whole menu on each call; Minecraft sends only the slots changed since the last
        // sync.
        if (synchronizer != null) synchronizer.accept(this);
    }

    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        // Other click types and the button are ignored here.
        if (type != ClickType.QUICK_MOVE || slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack moved = m_7648_(player, slotId);
        while (!moved.m_41619_() && slot.m_6657_() && slot.m_7993_().m_41720_() == moved.m_41720_()) {
            moved = m_7648_(player, slotId);
        }
    }

    // Merges into matching stacks first, then fills empty slots; shrinks the given stack by what moved.
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.m_7993_();
                if (pass == 0 && !there.m_41619_() && ItemStack.isSameItemSameTags(there, stack)) {
                    int take = Math.min(stack.m_41613_(), stack.m_41741_() - there.m_41613_());
                    if (take > 0) {
                        there.m_41764_(there.m_41613_() + take);
                        stack.m_41774_(take);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && there.m_41619_() && slot.m_5857_(stack)) {
                    int take = Math.min(stack.m_41613_(), stack.m_41741_());
                    ItemStack put = stack.m_41777_();
                    put.m_41764_(take);
                    stack.m_41774_(take);
                    slot.m_5852_(put);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
