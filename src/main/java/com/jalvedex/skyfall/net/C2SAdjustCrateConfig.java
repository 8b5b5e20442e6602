/*
 * Carries a client request to change one crate setting by a signed step. The client encodes an
 * enum field and a delta. The server decodes them and, on its main thread, passes them to
 * LootEditorServerActions.adjustConfig, but only when the sending player's f_36096_ is a
 * LootEditorMenu.
 */
package com.jalvedex.skyfall.net;

import com.jalvedex.skyfall.menu.LootEditorMenu;
import com.jalvedex.skyfall.menu.LootEditorServerActions;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SAdjustCrateConfig(LootEditorServerActions.ConfigField field, int delta) {

    public static void encode(C2SAdjustCrateConfig msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.field.ordinal());
        buf.m_130130_(msg.delta);
    }

    public static C2SAdjustCrateConfig decode(FriendlyByteBuf buf) {
        // The ordinal travels as one byte, and the index is clamped into the enum's range. With
        // three constants, a value of 9 picks index 2 and a negative value picks index 0, so
        // neither throws.
        int fieldOrdinal = buf.readByte();
        int delta = buf.m_130242_();
        LootEditorServerActions.ConfigField field = LootEditorServerActions.ConfigField.values()[
                Math.max(0, Math.min(fieldOrdinal, LootEditorServerActions.ConfigField.values().length - 1))
                ];
        return new C2SAdjustCrateConfig(field, delta);
    }

    public static void handle(C2SAdjustCrateConfig msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ServerPlayer sp = ctx.getSender();
        ctx.enqueueWork(() -> {
            if (sp == null) return;
            if (sp.f_36096_ instanceof LootEditorMenu editor) {
                LootEditorServerActions.adjustConfig(sp, editor, msg.field, msg.delta);
            }
        });
        ctx.setPacketHandled(true);
    }
}
