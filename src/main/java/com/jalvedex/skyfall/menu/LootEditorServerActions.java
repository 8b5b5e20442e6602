/*
 * Server-side handlers for the loot editor's requests: crate config fields, allowed crate slots,
 * adding, tuning and removing loot entries, and paging. Each editing handler first requires
 * permission level 2 through isAdmin and then changes the table inside SkyfallSavedData. It then
 * calls data.m_77762_() and menu.refreshFromData(), so the player's screen is resynced. Requests
 * turned away by the checks return before any of that. setPage skips the permission check and only
 * moves the menu's cursor.
 */
package com.jalvedex.skyfall.menu;

import com.jalvedex.skyfall.data.LootEntry;
import com.jalvedex.skyfall.data.SkyfallLootTable;
import com.jalvedex.skyfall.data.SkyfallSavedData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class LootEditorServerActions {

    private LootEditorServerActions() {
    }

    /**
     * Null-safe; level 2 matches the canEdit flag LootEditorMenu sends to the client.
     */
    private static boolean isAdmin(ServerPlayer p) {
        return p != null && p.m_20310_(2);
    }

    public enum ConfigField {
        MIN_ITEMS,
        MAX_ITEMS,
        MIN_DIFFERENT,
        MAX_DIFFERENT,
        MODE
    }

    public static void adjustConfig(ServerPlayer player, LootEditorMenu menu, ConfigField field, int delta) {
        if (!isAdmin(player)) return;

        SkyfallSavedData data = SkyfallSavedData.get(player.m_20194_());
        SkyfallLootTable t = data.lootTable();

        // Delta is added to the current value and handed to the table's setter; any range limits
        // are left to SkyfallLootTable.
        switch (field) {
            case MIN_ITEMS -> t.setMinItems(t.minItems() + delta);
            case MAX_ITEMS -> t.setMaxItems(t.maxItems() + delta);
            case MIN_DIFFERENT -> t.setMinDifferentItems(t.minDifferentItems() + delta);
            case MAX_DIFFERENT -> t.setMaxDifferentItems(t.maxDifferentItems() + delta);
            // MODE ignores delta and flips: RANDOM_SLOTS becomes FILL_IN_ORDER, and any other mode
            // becomes RANDOM_SLOTS.
            case MODE -> t.setPlacementMode(t.placementMode() == SkyfallLootTable.PlacementMode.RANDOM_SLOTS
                    ? SkyfallLootTable.PlacementMode.FILL_IN_ORDER
                    : SkyfallLootTable.PlacementMode.RANDOM_SLOTS);
        }

        data.m_77762_();
        menu.refreshFromData();
    }

    public static void toggleAllowedSlot(ServerPlayer player, LootEditorMenu menu, int slot) {
        if (!isAdmin(player)) return;
        // The bound of 27 matches the length of the menu's cfgAllowedSlots. The current flag is
        // read from a copy and its inverse is written back.
        if (slot < 0 || slot >= 27) return;

        SkyfallSavedData data = SkyfallSavedData.get(player.m_20194_());
        SkyfallLootTable t = data.lootTable();
        boolean[] allowed = t.allowedSlotsCopy();
        t.setAllowedSlot(slot, !allowed[slot]);
        data.m_77762_();
        menu.refreshFromData();
    }

    public static void setAllowedPreset(ServerPlayer player, LootEditorMenu menu, int preset) {
        if (!isAdmin(player)) return;
        SkyfallSavedData data = SkyfallSavedData.get(player.m_20194_());
        SkyfallLootTable t = data.lootTable();
        // 0 allows all, 1 clears all, 2 inverts, 3 randomizes with 0.45f. Any other preset changes
        // nothing but still marks the data and resyncs.
        switch (preset) {
            case 0 -> t.setAllAllowed(true);
            case 1 -> t.setAllAllowed(false);
            case 2 -> t.invertAllowed();
            case 3 -> t.randomizeAllowed(RandomSource.m_216327_(), 0.45f);
            default -> {
            }
        }
        data.m_77762_();
        menu.refreshFromData();
    }

    public static void addFromPlayerInventory(ServerPlayer player, LootEditorMenu menu, int invSlotIndex) {
        if (!isAdmin(player)) return;
        SkyfallSavedData data = SkyfallSavedData.get(player.m_20194_());

        // invSlotIndex is a player inventory index, as passed from LootEditorMenu's shift-click
        // handler.
        ItemStack stack = player.m_150109_().m_8020_(invSlotIndex);
        if (stack.m_41619_()) return;

        int start = menu.getPage() * LootEditorMenu.ENTRIES_PER_PAGE;
        int end = start + LootEditorMenu.ENTRIES_PER_PAGE;

        int insertAt = -1;
        // Only the menu's current page is scanned. Page 1 covers 54..107, so with 54 and 55 filled
        // the item goes to 56. A full page makes the request a no-op even if other pages have
        // gaps.
        for (int i = start; i < end; i++) {
            if (data.lootTable().get(i) == null) {
                insertAt = i;
                break;
            }
        }
        if (insertAt == -1) return;

        // The template is taken before m_41774_(1) is applied to the player's stack, and its own
        // count is set to 1.
        ItemStack template = stack.m_41777_();
        template.m_41764_(1);

        stack.m_41774_(1);

        // New entries start at weight 1 and a count range of 1..1.
        LootEntry entry = new LootEntry(template, 1, 1, 1);
        data.lootTable().set(insertAt, entry);
        data.m_77762_();
        menu.refreshFromData();
    }

    public enum Field {
        WEIGHT,
        MIN,
        MAX
    }

    public static void adjust(ServerPlayer player, LootEditorMenu menu, int globalIndex, Field field, int delta) {
        if (!isAdmin(player)) return;
        SkyfallSavedData data = SkyfallSavedData.get(player.m_20194_());
        LootEntry entry = data.lootTable().get(globalIndex);
        if (entry == null) return;

        int weight = entry.weight();
        int min = entry.minCount();
        int max = entry.maxCount();

        switch (field) {
            // Weight never drops below 1; min and max stay within 1..64 and in order. With min 3
            // and max 5, MIN +4 gives min 7 and raises max to 7; MAX -10 clamps max to 1 and
            // lowers min to 1.
            case WEIGHT -> weight = Math.max(1, weight + delta);
            case MIN -> {
                min = clampCount(min + delta);
                if (min > max) max = min;
            }
            case MAX -> {
                max = clampCount(max + delta);
                if (max < min) min = max;
            }
        }

        // A new entry is built with the same template and the new numbers.
        data.lootTable().set(globalIndex, new LootEntry(entry.template(), weight, min, max));
        data.m_77762_();
        menu.refreshFromData();
    }

    public static void remove(ServerPlayer player, LootEditorMenu menu, int globalIndex) {
        if (!isAdmin(player)) return;
        SkyfallSavedData data = SkyfallSavedData.get(player.m_20194_());
        LootEntry entry = data.lootTable().get(globalIndex);
        // Empty positions are ignored, so the table's remove runs only on an existing entry.
        if (entry == null) return;

        data.lootTable().remove(globalIndex);

        data.m_77762_();
        menu.refreshFromData();
    }

    public static void setPage(ServerPlayer player, LootEditorMenu menu, int page) {
        // Page is only a viewing cursor held by this menu; nothing is persisted.
        menu.setPageServer(page);
    }

    /**
     * 70 becomes 64, and 0 or any negative value becomes 1.
     */
    private static int clampCount(int v) {
        return Math.max(1, Math.min(64, v));
    }
}
