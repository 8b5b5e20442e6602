/*
 * Requests that the server move the open loot editor to another page. The page number travels as a
 * single int and is handed, together with the sender and its LootEditorMenu, to
 * LootEditorServerActions.setPage.
 */
package com.jalvedex.skyfall.net;

import com.jalvedex.skyfall.menu.LootEditorMenu;
import com.jalvedex.skyfall.menu.LootEditorServerActions;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SSetLootEditorPage(int page) {

    public static void encode(C2SSetLootEditorPage msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.page);
    }

    public static C2SSetLootEditorPage decode(FriendlyByteBuf buf) {
        return new C2SSetLootEditorPage(buf.m_130242_());
    }

    public static void handle(C2SSetLootEditorPage msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        ctx.enqueueWork(() -> {
            if (sp == null) return;
            // Because this check runs inside the queued task, a sender whose f_36096_ is no longer
            // a LootEditorMenu changes nothing.
            if (sp.f_36096_ instanceof LootEditorMenu editor) {
                LootEditorServerActions.setPage(sp, editor, msg.page);
            }
        });
        ctx.setPacketHandled(true);
    }
}
