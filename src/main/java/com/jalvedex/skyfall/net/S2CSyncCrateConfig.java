/*
 * Carries crate settings from the server to the client's open LootEditorMenu: an edit flag, four
 * int bounds, a mode ordinal and one allowed flag per slot. encode writes the scalars in a fixed
 * order followed by a length-prefixed boolean list. decode reads them back in the same order, and
 * handle passes everything to applyClientCrateConfig on the client's main thread.
 */
package com.jalvedex.skyfall.net;

import com.jalvedex.skyfall.menu.LootEditorMenu;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class S2CSyncCrateConfig {
    public final boolean canEdit;
    public final int minItems;
    public final int maxItems;
    public final int minDifferent;
    public final int maxDifferent;

    /**
     * The mode is sent as a raw ordinal, and nothing in this class range-checks it on either side.
     */
    public final int modeOrdinal;
    /**
     * The constructor stores this array by direct reference, so later changes by the caller show
     * through the message before it is encoded.
     */
    public final boolean[] allowedSlots;

    public S2CSyncCrateConfig(boolean canEdit, int minItems, int maxItems, int minDifferent, int maxDifferent,
                              int modeOrdinal, boolean[] allowedSlots) {
        this.canEdit = canEdit;
        this.minItems = minItems;
        this.maxItems = maxItems;
        this.minDifferent = minDifferent;
        this.maxDifferent = maxDifferent;
        this.modeOrdinal = modeOrdinal;
        this.allowedSlots = allowedSlots;
    }

    public static void encode(S2CSyncCrateConfig msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.canEdit);
        buf.m_130130_(msg.minItems);
        buf.m_130130_(msg.maxItems);
        buf.m_130130_(msg.minDifferent);
        buf.m_130130_(msg.maxDifferent);
        buf.m_130130_(msg.modeOrdinal);

        // The length goes first so decode can size the array. With zero slots, only the length is
        // written. For example, [true, false, true] is written as length 3 followed by three
        // booleans.
        buf.m_130130_(msg.allowedSlots.length);
        for (boolean b : msg.allowedSlots) buf.writeBoolean(b);
    }

    public static S2CSyncCrateConfig decode(FriendlyByteBuf buf) {
        boolean canEdit = buf.readBoolean();
        int minItems = buf.m_130242_();
        int maxItems = buf.m_130242_();
        int minDifferent = buf.m_130242_();
        int maxDifferent = buf.m_130242_();
        int mode = buf.m_130242_();
        int len = buf.m_130242_();
        boolean[] allowed = new boolean[len];
        for (int i = 0; i < len; i++) allowed[i] = buf.readBoolean();
        return new S2CSyncCrateConfig(canEdit, minItems, maxItems, minDifferent, maxDifferent, mode, allowed);
    }

    public static void handle(S2CSyncCrateConfig msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            var mc = Minecraft.m_91087_();
            // When f_91074_ is null, the update is skipped; otherwise the configuration is applied
            // only if that player's f_36096_ is a LootEditorMenu.
            if (mc.f_91074_ == null) return;

            if (mc.f_91074_.f_36096_ instanceof LootEditorMenu editor) {
                editor.applyClientCrateConfig(
                        msg.canEdit, msg.minItems, msg.maxItems, msg.minDifferent, msg.maxDifferent,
                        msg.modeOrdinal, msg.allowedSlots
                );
            }
        });
        ctx.setPacketHandled(true);
    }
}
