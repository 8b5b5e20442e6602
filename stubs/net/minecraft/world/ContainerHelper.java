// Stand-in for Minecraft 1.20.1's ContainerHelper (SRG names): writes and reads a slot list as "Items".
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
    private ContainerHelper() {}

    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) continue;
            CompoundTag slot = new CompoundTag();
            // The slot index is written as an int here, while Minecraft writes a byte and reads it
            // back as unsigned.
            slot.m_128405_("Slot", i);
            list.add(items.get(i).m_41739_(slot));
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = tag.m_128437_("Items", Tag.f_178203_);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag slot = list.m_128728_(i);
            int index = slot.m_128451_("Slot");
            if (index >= 0 && index < items.size()) items.set(index, ItemStack.m_41712_(slot));
        }
    }
}
