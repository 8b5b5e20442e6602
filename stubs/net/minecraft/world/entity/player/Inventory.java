// Stand-in for Minecraft 1.20.1's player Inventory (SRG names): 36 slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) {
        super(36);
        this.f_35978_ = player;
    }

    /**
     * No hotbar range check; Minecraft returns empty when out of range.
     */
    public ItemStack m_36056_() {
        return m_8020_(f_35977_);
    }
}
