// Stand-in for Minecraft 1.20.1's Player (SRG names): a named entity with an inventory and an open menu.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, String name) {
        super(null, level);
        this.name = name;
    }

    public String getName() { return name; }
    public Inventory m_150109_() { return inventory; }
    @Override public ItemStack m_21205_() { return inventory.m_36056_(); }

    @Override
    protected void m_8097_() {
        // Players sync no extra entity data here.
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The stand-in keeps no player data across restarts.
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The stand-in keeps no player data across restarts.
    }

    /**
     * Minecraft 1.20.1 sends an add-player packet here, not Forge's entity spawning packet.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
