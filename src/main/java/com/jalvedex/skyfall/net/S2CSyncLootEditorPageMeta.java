/*
 * Sends the server's view of one loot-editor page to the client. Each slot carries a presence
 * flag, and present slots also carry weight, min and max. On the client main thread, handle passes
 * the arrays to applyClientMeta when the local player's f_36096_ is a LootEditorMenu.
 */
package com.jalvedex.skyfall.net;

import com.jalvedex.skyfall.menu.LootEditorMenu;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class S2CSyncLootEditorPageMeta {
    public final int page;
    /**
     * present, weight, min and max are parallel arrays indexed by slot. encode uses present.length
     * as the count, so the other three arrays must be at least that long.
     */
    public final boolean[] present;
    public final int[] weight;
    public final int[] min;
    public final int[] max;

    public S2CSyncLootEditorPageMeta(int page, boolean[] present, int[] weight, int[] min, int[] max) {
        this.page = page;
        this.present = present;
        this.weight = weight;
        this.min = min;
        this.max = max;
    }

    public static void encode(S2CSyncLootEditorPageMeta msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.page);
        buf.m_130130_(msg.present.length);
        for (int i = 0; i < msg.present.length; i++) {
            buf.writeBoolean(msg.present[i]);
            // Empty slots carry only their flag. For example, slots [present, empty] are written
            // as true, three ints, then false.
            if (msg.present[i]) {
                buf.m_130130_(msg.weight[i]);
                buf.m_130130_(msg.min[i]);
                buf.m_130130_(msg.max[i]);
            }
        }
    }

    public static S2CSyncLootEditorPageMeta decode(FriendlyByteBuf buf) {
        int page = buf.m_130242_();
        int len = buf.m_130242_();

        // All four arrays get the same length. Entries for absent slots stay 0, because nothing is
        // read for them.
        boolean[] present = new boolean[len];
        int[] weight = new int[len];
        int[] min = new int[len];
        int[] max = new int[len];

        for (int i = 0; i < len; i++) {
            present[i] = buf.readBoolean();
            if (present[i]) {
                weight[i] = buf.m_130242_();
                min[i] = buf.m_130242_();
                max[i] = buf.m_130242_();
            }
        }

        return new S2CSyncLootEditorPageMeta(page, present, weight, min, max);
    }

    public static void handle(S2CSyncLootEditorPageMeta msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            var mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;
            if (mc.f_91074_.f_36096_ instanceof LootEditorMenu editor) {
                editor.applyClientMeta(msg.page, msg.present, msg.weight, msg.min, msg.max);
            }
        });
        ctx.setPacketHandled(true);
    }
}
