// Stand-in for the Modular Toasts mod's Network: sends a toast to one player's client, which shows it.
package com.jalvedex.modulartoasts.net;

import com.jalvedex.modulartoasts.api.Notification;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;

public final class Network {
    private Network() {}

    /** Delivered only if the client here is connected as that player. */
    public static void sendNotification(ServerPlayer player, Notification n) {
        Minecraft mc = Minecraft.m_91087_();
        ClientPacketListener conn = mc.m_91403_();
        if (conn == null || conn.serverPlayer() != player) return;
        mc.show("[toast] " + n.title() + " / " + n.subtitle() + " / " + n.extra());
    }
}
