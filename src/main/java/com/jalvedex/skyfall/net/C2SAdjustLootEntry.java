/*
 * Asks the server to step one value of a loot entry by delta, with the entry addressed by
 * globalIndex. The handler forwards the request to LootEditorServerActions.adjust only when the
 * sender's f_36096_ is a LootEditorMenu.
 */
package com.jalvedex.skyfall.net;

import com.jalvedex.skyfall.menu.LootEditorMenu;
import com.jalvedex.skyfall.menu.LootEditorServerActions;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SAdjustLootEntry(int globalIndex, LootEditorServerActions.Field field, int delta) {

    public static void encode(C2SAdjustLootEntry msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.globalIndex);
        buf.writeByte(msg.field.ordinal());
        buf.m_130130_(msg.delta);
    }

    public static C2SAdjustLootEntry decode(FriendlyByteBuf buf) {
        // The read order must mirror encode exactly: index, then the one-byte field ordinal, then
        // the delta; any mismatch shifts every later value.
        int globalIndex = buf.m_130242_();
        int fieldOrdinal = buf.readByte();
        int delta = buf.m_130242_();

        // Clamping maps an out-of-range ordinal to the nearest valid Field: -1 becomes the first
        // constant, and anything past the end becomes the last.
        LootEditorServerActions.Field field =
                LootEditorServerActions.Field.values()[Math.max(0, Math.min(fieldOrdinal, LootEditorServerActions.Field.values().length - 1))];

        return new C2SAdjustLootEntry(globalIndex, field, delta);
    }

    public static void handle(C2SAdjustLootEntry msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();

        ctx.enqueueWork(() -> {
            if (sp == null) return;
            if (sp.f_36096_ instanceof LootEditorMenu editor) {
                LootEditorServerActions.adjust(sp, editor, msg.globalIndex, msg.field, msg.delta);
            }
        });

        ctx.setPacketHandled(true);
    }
}
