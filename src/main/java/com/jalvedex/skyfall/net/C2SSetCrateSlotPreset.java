/*
 * Sends a chosen allowed-slot preset number to the server. On the main thread, the server applies
 * it through LootEditorServerActions.setAllowedPreset if the sender's f_36096_ is a
 * LootEditorMenu. The int is passed on without any range check in this class.
 */
package com.jalvedex.skyfall.net;

import com.jalvedex.skyfall.menu.LootEditorMenu;
import com.jalvedex.skyfall.menu.LootEditorServerActions;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SSetCrateSlotPreset(int preset) {

    public static void encode(C2SSetCrateSlotPreset msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.preset);
    }

    public static C2SSetCrateSlotPreset decode(FriendlyByteBuf buf) {
        return new C2SSetCrateSlotPreset(buf.m_130242_());
    }

    public static void handle(C2SSetCrateSlotPreset msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        ctx.enqueueWork(() -> {
            if (sp == null) return;
            // The menu type is tested inside the queued task, so the state at the moment the task
            // runs decides whether anything changes.
            if (sp.f_36096_ instanceof LootEditorMenu editor) {
                LootEditorServerActions.setAllowedPreset(sp, editor, msg.preset);
            }
        });
        ctx.setPacketHandled(true);
    }
}
