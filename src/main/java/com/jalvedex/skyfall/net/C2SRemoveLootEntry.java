/*
 * Asks the server to delete the loot entry at globalIndex. The record holds only that index,
 * written with m_130130_ and read back with m_130242_. handle runs LootEditorServerActions.remove
 * on the main thread.
 */
package com.jalvedex.skyfall.net;

import com.jalvedex.skyfall.menu.LootEditorMenu;
import com.jalvedex.skyfall.menu.LootEditorServerActions;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SRemoveLootEntry(int globalIndex) {

    public static void encode(C2SRemoveLootEntry msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.globalIndex);
    }

    public static C2SRemoveLootEntry decode(FriendlyByteBuf buf) {
        return new C2SRemoveLootEntry(buf.m_130242_());
    }

    public static void handle(C2SRemoveLootEntry msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();

        ctx.enqueueWork(() -> {
            // A packet with no sender, or from a player whose f_36096_ is not a LootEditorMenu, is
            // dropped without effect but still marked handled.
            if (sp == null) return;
            if (sp.f_36096_ instanceof LootEditorMenu editor) {
                LootEditorServerActions.remove(sp, editor, msg.globalIndex);
            }
        });

        ctx.setPacketHandled(true);
    }
}
