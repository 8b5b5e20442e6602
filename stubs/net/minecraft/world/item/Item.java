// Stand-in for Minecraft 1.20.1's Item (SRG names): an item type with its stack size.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() { return maxStackSize; }

    public ItemStack m_7968_() { return new ItemStack(this); }

    @Override public Item m_5456_() { return this; }
}
