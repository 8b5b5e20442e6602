// Stand-in for Minecraft 1.20.1's ServerPlayer (SRG names): a player on the server, linked in-process to its client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public int permissionLevel;
    public final List<Component> chat = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /**
     * The level is a field set at construction; Minecraft asks the server's operator list.
     */
    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }

    public void m_213846_(Component message) {
        chat.add(message);
        if (hasClient()) Minecraft.m_91087_().show(message.getString());
    }

    // Host: true when the in-process client is connected as this player.
    public boolean hasClient() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.m_91403_() != null && mc.m_91403_().serverPlayer() == this;
    }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    // Slot contents of this menu reach the client's menu with the same container id.
    public void initMenu(AbstractContainerMenu menu) {
        menu.setSynchronizer(server -> {
            if (!hasClient()) return;
            AbstractContainerMenu client = Minecraft.m_91087_().f_91074_.f_36096_;
            if (client == null || client.f_38840_ != server.f_38840_) return;
            for (int i = 0; i < server.f_38839_.size() && i < client.f_38839_.size(); i++) {
                client.f_38839_.get(i).m_5852_(server.f_38839_.get(i).m_7993_().m_41777_());
            }
        });
    }
}
