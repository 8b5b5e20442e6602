// Stand-in for Minecraft 1.20.1's MenuConstructor (SRG names): builds a server-side menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public interface MenuConstructor {
    AbstractContainerMenu m_7208_(int containerId, Inventory inv, Player player);
}
