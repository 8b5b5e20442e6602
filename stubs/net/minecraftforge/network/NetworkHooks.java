// Stand-in for Forge 1.20.1's NetworkHooks: opening a menu screen and the entity spawn packet, in one process.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    /** The spawn packet a client needs to build a modded entity: here just the entity id. */
    public record SpawnEntity(int entityId) implements Packet<ClientGamePacketListener> {}

    private NetworkHooks() {}

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity.m_19879_());
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buf -> {});
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        Minecraft mc = Minecraft.m_91087_();
        ClientPacketListener conn = mc.m_91403_();
        boolean connected = conn != null && conn.serverPlayer() == player && mc.f_91074_ != null;
        if (connected && mc.f_91080_ != null) mc.m_91152_(null); // the client closes what it had open first

        // Forge first closes the player's open server menu; this stub closes nothing server-side.
        int id = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        player.f_36096_ = menu;
        // Forge then posts PlayerContainerEvent.Open on its game bus; this stub posts no event.
        player.initMenu(menu);

        if (connected) {
            // The client builds its menu from the same extra data, then the screen registered for the menu type.
            Inventory inv = mc.f_91074_.m_150109_();
            AbstractContainerMenu clientMenu = menu.m_6772_().create(id, inv, buf);
            Screen screen = MenuScreens.create(menu.m_6772_(), clientMenu, inv, provider.m_5446_());
            if (screen == null) {
                System.err.println("No screen registered for menu type " + menu.m_6772_());
            } else {
                mc.f_91074_.f_36096_ = clientMenu;
                mc.m_91152_(screen);
            }
        }
        menu.m_38946_(); // initial slot contents to the client menu
    }
}
