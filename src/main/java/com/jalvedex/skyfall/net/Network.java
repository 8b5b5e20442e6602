/*
 * Owns the mod's single SimpleChannel and registers the loot-editor messages on it, pairing each
 * type's encode, decode and handle methods with a numeric discriminator. init must run on both
 * client and server before any message is sent. The discriminators come from registration order,
 * so both sides must register the same list in the same order. Six messages go from client to
 * server; S2CSyncLootEditorPageMeta and S2CSyncCrateConfig go from server to client.
 */
package com.jalvedex.skyfall.net;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Network {
    private Network() {}

    /**
     * Both accept predicates compare against this same string, so a peer that reports any other
     * protocol version is refused on this channel.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("skyfall", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Discriminator counter. init resets it to 0, so repeated calls hand out the same ids, 0
     * through 7.
     */
    private static int id = 0;

    public static void init() {
        id = 0;

        // Ids follow this order: page=0, adjust entry=1, remove=2, page meta=3, crate config
        // sync=4, adjust config=5, toggle slot=6, preset=7. Inserting or reordering a registration
        // renumbers every later message.
        CHANNEL.messageBuilder(C2SSetLootEditorPage.class, id++)
                .encoder(C2SSetLootEditorPage::encode)
                .decoder(C2SSetLootEditorPage::decode)
                .consumerMainThread(C2SSetLootEditorPage::handle)
                .add();

        CHANNEL.messageBuilder(C2SAdjustLootEntry.class, id++)
                .encoder(C2SAdjustLootEntry::encode)
                .decoder(C2SAdjustLootEntry::decode)
                .consumerMainThread(C2SAdjustLootEntry::handle)
                .add();

        CHANNEL.messageBuilder(C2SRemoveLootEntry.class, id++)
                .encoder(C2SRemoveLootEntry::encode)
                .decoder(C2SRemoveLootEntry::decode)
                .consumerMainThread(C2SRemoveLootEntry::handle)
                .add();

        CHANNEL.messageBuilder(S2CSyncLootEditorPageMeta.class, id++)
                .encoder(S2CSyncLootEditorPageMeta::encode)
                .decoder(S2CSyncLootEditorPageMeta::decode)
                .consumerMainThread(S2CSyncLootEditorPageMeta::handle)
                .add();

        CHANNEL.messageBuilder(S2CSyncCrateConfig.class, id++)
                .encoder(S2CSyncCrateConfig::encode)
                .decoder(S2CSyncCrateConfig::decode)
                .consumerMainThread(S2CSyncCrateConfig::handle)
                .add();

        CHANNEL.messageBuilder(C2SAdjustCrateConfig.class, id++)
                .encoder(C2SAdjustCrateConfig::encode)
                .decoder(C2SAdjustCrateConfig::decode)
                .consumerMainThread(C2SAdjustCrateConfig::handle)
                .add();

        CHANNEL.messageBuilder(C2SToggleCrateSlot.class, id++)
                .encoder(C2SToggleCrateSlot::encode)
                .decoder(C2SToggleCrateSlot::decode)
                .consumerMainThread(C2SToggleCrateSlot::handle)
                .add();

        CHANNEL.messageBuilder(C2SSetCrateSlotPreset.class, id++)
                .encoder(C2SSetCrateSlotPreset::encode)
                .decoder(C2SSetCrateSlotPreset::decode)
                .consumerMainThread(C2SSetCrateSlotPreset::handle)
                .add();
    }
}
