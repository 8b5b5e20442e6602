/*
 * Toggles whether one crate slot is allowed. The slot index is encoded alone, and on the server's
 * main thread LootEditorServerActions.toggleAllowedSlot receives it along with the sender and the
 * open LootEditorMenu.
 */
package com.jalvedex.skyfall.net;

import com.jalvedex.skyfall.menu.LootEditorMenu;
import com.jalvedex.skyfall.menu.LootEditorServerActions;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SToggleCrateSlot(int slot) {

    public static void encode(C2SToggleCrateSlot msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.slot);
    }

    public static C2SToggleCrateSlot decode(FriendlyByteBuf buf) {
        return new C2SToggleCrateSlot(buf.m_130242_());
    }

    public static void handle(C2SToggleCrateSlot msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        ctx.enqueueWork(() -> {
            if (sp == null) return;
            if (sp.f_36096_ instanceof LootEditorMenu editor) {
                LootEditorServerActions.toggleAllowedSlot(sp, editor, msg.slot);
            }
        });
        // The packet is marked handled right away, before the queued task runs, so it counts as
        // consumed even if the task later returns early.
        ctx.setPacketHandled(true);
    }
}
