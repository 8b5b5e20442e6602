/*
 * Tests the loot editor GUI by clicking the host's client screen, then checking both the server's
 * SkyfallLootTable and the client menu's mirrored fields, so each case confirms a server change
 * and its sync back. It covers adding, selecting, adjusting, removing and paging entries; the
 * crate tab with item bounds, placement mode and allowed slots; the server actions' clamping and
 * permission rules; and how the packet decoders map unknown field ordinals. Click coordinates are
 * relative to the screen's left and top.
 */
package com.jalvedex.skyfall;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedex.skyfall.client.screen.LootEditorScreen;
import com.jalvedex.skyfall.data.LootEntry;
import com.jalvedex.skyfall.data.SkyfallLootTable;
import com.jalvedex.skyfall.menu.LootEditorMenu;
import com.jalvedex.skyfall.menu.LootEditorServerActions;
import com.jalvedex.skyfall.menu.LootEditorServerActions.ConfigField;
import com.jalvedex.skyfall.menu.LootEditorServerActions.Field;
import com.jalvedex.skyfall.net.C2SAdjustCrateConfig;
import com.jalvedex.skyfall.net.C2SAdjustLootEntry;

import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

class LootEditorTest extends HostTestBase {
    private int left;
    private int top;
    private LootEditorMenu menu;

    /**
     * Must run first in each GUI test: it opens the editor and stores the screen origin and the
     * client-side menu that the other helpers use.
     */
    private void open() {
        run("/skyfall gui");
        LootEditorScreen screen = (LootEditorScreen) host.client.f_91080_;
        left = screen.leftPos();
        top = screen.topPos();
        menu = (LootEditorMenu) host.client.f_91074_.f_36096_;
    }

    private void click(int x, int y) {
        run("click " + (left + x) + " " + (top + y));
    }

    /**
     * Compares weight, min and max as one list, so a failure shows all three values.
     */
    private void entry(int weight, int min, int max, LootEntry e) {
        assertEquals(List.of(weight, min, max), List.of(e.weight(), e.minCount(), e.maxCount()));
    }

    @Test
    void entriesAreAddedSelectedAdjustedRemovedAndPaged() {
        open();
        // Shift-clicking the first inventory slot adds a diamond entry with defaults 1, 1, 1,
        // leaves a stack of 2 in both the server and the client inventory, and shows a one-diamond
        // template in menu slot 0.
        run("shift-click " + (left + 12) + " " + (top + 218));
        SkyfallLootTable table = data().lootTable();
        entry(1, 1, 1, table.get(0));
        assertEquals(2, host.player.m_150109_().m_8020_(0).m_41613_());
        assertEquals(2, host.client.f_91074_.m_150109_().m_8020_(0).m_41613_());
        assertEquals("1 minecraft:diamond", menu.f_38839_.get(0).m_7993_().toString());

        // These eight clicks select slot 0 and adjust its fields; the result must be weight 3, min
        // 2 and max 3, both on the server and in the client mirrors.
        click(12, 44);
        click(300, 156);
        click(300, 156);
        click(276, 178);
        click(300, 178);
        click(300, 200);
        click(300, 200);
        click(276, 200);
        entry(3, 2, 3, table.get(0));
        assertEquals(List.of(3, 2, 3), List.of(menu.slotWeightClient(0), menu.slotMinClient(0), menu.slotMaxClient(0)));

        // After removal the table slot is null, and the client no longer shows an entry there.
        click(260, 230);
        assertNull(table.get(0));
        assertFalse(menu.slotHasEntryClient(0));

        // The previous page chevron points left, the next one right: each tip row is lit on the
        // side away from the point.
        BufferedImage shown = host.client.renderScreen(0, 0);
        assertTrue(shown.getRGB(left + 197, top + 10) != shown.getRGB(left + 193, top + 10));
        assertEquals(shown.getRGB(left + 197, top + 10), shown.getRGB(left + 195, top + 14));
        assertEquals(shown.getRGB(left + 215, top + 10), shown.getRGB(left + 217, top + 14));
        assertTrue(shown.getRGB(left + 215, top + 10) != shown.getRGB(left + 219, top + 10));
        // After moving to page 1, the added entry lands at index 54 in slot 0, so an editor page
        // holds 54 entries.
        click(212, 10);
        assertEquals(1, menu.getPage());
        run("shift-click " + (left + 30) + " " + (top + 218));
        entry(1, 1, 1, table.get(54));
        assertTrue(menu.slotHasEntryClient(0));
        click(190, 10);
        assertEquals(0, menu.getPage());
        // The chat list shows ten entries a page, so index 54 falls on page 54 / 10 = 5.
        assertEquals(List.of("Skyfall Loot Entries (page 5/5, total 55)", "#54 Iron Ingot  weight=1  count=1..1",
                "Use /skyfall gui remove <index> to delete."), run("close", "/skyfall gui list 5"));
    }

    @Test
    void crateTabEditsItemBoundsModeAndAllowedSlots() {
        open();
        SkyfallLootTable table = data().lootTable();
        // Opens the crate tab; the following clicks must leave item bounds of 3..5 and different
        // items of 1..4, seen the same on server and client.
        click(310, 10);
        click(308, 152);
        click(308, 152);
        click(286, 170);
        click(286, 206);
        assertEquals(List.of(3, 5, 1, 4), List.of(table.minItems(), table.maxItems(), table.minDifferentItems(), table.maxDifferentItems()));
        assertEquals(List.of(3, 5, 1, 4), List.of(menu.cfgMinItems(), menu.cfgMaxItems(), menu.cfgMinDifferent(), menu.cfgMaxDifferent()));

        click(250, 228);
        assertEquals(SkyfallLootTable.PlacementMode.FILL_IN_ORDER, table.placementMode());
        assertEquals(0, menu.cfgModeOrdinal());

        click(204, 66);
        // The allowed slots form a 12-pixel grid nine wide, so 4 across and 2 down is slot 2 * 9 +
        // 4 = 22.
        click(204 + 12 * 4, 66 + 12 * 2);
        assertFalse(table.allowedSlotsCopy()[0]);
        assertFalse(table.allowedSlotsCopy()[22]);
        assertFalse(menu.cfgAllowed(22));
        click(230, 104);
        // This preset clears all 27 slots and the next sets slots 0 and 26 again; the last two may
        // leave any state, as long as client and server agree.
        assertArrayEquals(new boolean[27], table.allowedSlotsCopy());
        click(266, 104);
        assertTrue(menu.cfgAllowed(0) && menu.cfgAllowed(26));
        click(194, 104);
        click(302, 104);
        for (int s = 0; s < 27; s++) assertEquals(table.allowedSlotsCopy()[s], menu.cfgAllowed(s));
    }

    @Test
    void serverActionsClampCountsAndOnlyAdminsChangeEntriesOrCrateRules() {
        run("/skyfall gui addhand 1 1 1", "/skyfall gui");
        LootEditorMenu serverMenu = (LootEditorMenu) host.player.f_36096_;
        SkyfallLootTable table = data().lootTable();
        // MIN 100 clamps to 64 and raises max with it; MAX -100 brings both back to 1, and weight
        // stays at its floor of 1.
        LootEditorServerActions.adjust(host.player, serverMenu, 0, Field.MIN, 100);
        entry(1, 64, 64, table.get(0));
        LootEditorServerActions.adjust(host.player, serverMenu, 0, Field.MAX, -100);
        entry(1, 1, 1, table.get(0));
        LootEditorServerActions.adjust(host.player, serverMenu, 0, Field.WEIGHT, -5);
        entry(1, 1, 1, table.get(0));
        // Item bounds clamp to 0..27: -10 gives 0 and 100 gives 27.
        LootEditorServerActions.adjustConfig(host.player, serverMenu, ConfigField.MIN_ITEMS, -10);
        LootEditorServerActions.adjustConfig(host.player, serverMenu, ConfigField.MAX_ITEMS, 100);
        assertEquals(List.of(0, 27), List.of(table.minItems(), table.maxItems()));

        // A guest at permission level 0 is refused every change, so the table is untouched and the
        // 16 items stay in the guest's slot.
        ServerPlayer guest = new ServerPlayer(level(), "Guest", 0);
        guest.m_150109_().m_6836_(0, host.player.m_150109_().m_8020_(1).m_41777_());
        LootEditorServerActions.addFromPlayerInventory(guest, serverMenu, 0);
        LootEditorServerActions.adjust(guest, serverMenu, 0, Field.WEIGHT, 5);
        LootEditorServerActions.remove(guest, serverMenu, 0);
        entry(1, 1, 1, table.get(0));
        assertNull(table.get(1));
        assertEquals(16, guest.m_150109_().m_8020_(0).m_41613_());
        LootEditorServerActions.adjustConfig(guest, serverMenu, ConfigField.MAX_ITEMS, -5);
        LootEditorServerActions.toggleAllowedSlot(guest, serverMenu, 3);
        LootEditorServerActions.setAllowedPreset(guest, serverMenu, 1);
        // Slot 27 lies outside 0..26, so even an admin toggle changes nothing, and every slot
        // stays allowed.
        LootEditorServerActions.toggleAllowedSlot(host.player, serverMenu, 27);
        assertEquals(27, table.maxItems());
        boolean[] all = new boolean[27];
        java.util.Arrays.fill(all, true);
        assertArrayEquals(all, table.allowedSlotsCopy());
    }

    @Test
    void packetsMapUnknownFieldOrdinalsToTheNearestField() {
        // An entry packet holds index, field byte and delta; field byte 9 lies beyond the known
        // fields and decodes as MAX.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(3);
        buf.writeByte(9);
        buf.m_130130_(-2);
        assertEquals(new C2SAdjustLootEntry(3, Field.MAX, -2), C2SAdjustLootEntry.decode(buf));

        // For crate config, byte 200 decodes as MIN_ITEMS and byte 7 as MODE.
        buf.writeByte(200);
        buf.m_130130_(1);
        assertEquals(new C2SAdjustCrateConfig(ConfigField.MIN_ITEMS, 1), C2SAdjustCrateConfig.decode(buf));
        buf.writeByte(7);
        buf.m_130130_(1);
        assertEquals(new C2SAdjustCrateConfig(ConfigField.MODE, 1), C2SAdjustCrateConfig.decode(buf));
    }
}
