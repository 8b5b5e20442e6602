/*
 * Holds a crate's loot rules: an index-addressed entry list whose holes are null, roll bounds,
 * bounds on total stacks and on distinct entries, 27 per-slot allow flags and a placement mode.
 * Setters clamp their input, and normalizeConfig keeps the item bounds consistent with each other.
 * generateLoot turns the rules into 27 stacks using the caller's RandomSource. save and load
 * round-trip everything through a CompoundTag, restoring each entry at its saved index.
 */
package com.jalvedex.skyfall.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Loot definition for a Skyfall crate.
 *
 * Entries are kept by index, including empty (null) slots, and that index is
 * preserved when saving.
 */
public final class SkyfallLootTable {

    private final List<LootEntry> entries = new ArrayList<>();

    private int minRolls = 3;
    private int maxRolls = 6;

    /**
     * Returns the live list, holes included, so callers that iterate must skip nulls as
     * generateLoot and save do.
     */
    public List<LootEntry> entries() {
        return entries;
    }

    public int minRolls() {
        return minRolls;
    }

    public int maxRolls() {
        return maxRolls;
    }

    public void setRolls(int min, int max) {
        // Example: setRolls(0, -2) stores 1 and 1.
        this.minRolls = Math.max(1, min);
        this.maxRolls = Math.max(this.minRolls, max);
    }

    // --- Config knobs ---

    private int minItems = 1;
    /**
     * All four bounds stay within 0..27 through normalizeConfig, and the distinct-item bounds
     * never exceed maxItems.
     */
    private int maxItems = 6;

    private int minDifferentItems = 1;
    private int maxDifferentItems = 6;

    /**
     * One flag per output slot 0..26, matching the 27 stacks that generateLoot returns.
     */
    private final boolean[] allowedSlots = new boolean[27];

    public enum PlacementMode {
        FILL_IN_ORDER,
        RANDOM_SLOTS
    }

    private PlacementMode placementMode = PlacementMode.RANDOM_SLOTS;

    public SkyfallLootTable() {
        for (int i = 0; i < allowedSlots.length; i++) {
            allowedSlots[i] = true;
        }
        normalizeConfig();
    }

    // --- Config getters ---

    public int minItems() { return minItems; }
    public int maxItems() { return maxItems; }
    public int minDifferentItems() { return minDifferentItems; }
    public int maxDifferentItems() { return maxDifferentItems; }
    public PlacementMode placementMode() { return placementMode; }
    /**
     * Returns a clone, so changing it does not affect the table.
     */
    public boolean[] allowedSlotsCopy() { return allowedSlots.clone(); }

    // --- Config setters ---

    public void setMinItems(int v) {
        // Raising min above max lifts max rather than lowering min: with max 6, setMinItems(10)
        // leaves both at 10.
        this.minItems = clamp27(v);
        normalizeConfig();
    }

    public void setMaxItems(int v) {
        this.maxItems = clamp27(v);
        normalizeConfig();
    }

    public void setMinDifferentItems(int v) {
        this.minDifferentItems = clamp27(v);
        normalizeConfig();
    }

    public void setMaxDifferentItems(int v) {
        this.maxDifferentItems = clamp27(v);
        normalizeConfig();
    }

    public void setPlacementMode(PlacementMode mode) {
        this.placementMode = mode == null ? PlacementMode.RANDOM_SLOTS : mode;
    }

    public void setAllowedSlot(int slot, boolean allowed) {
        if (slot < 0 || slot >= allowedSlots.length) {
            return;
        }
        allowedSlots[slot] = allowed;
    }

    public void setAllAllowed(boolean allowed) {
        for (int i = 0; i < allowedSlots.length; i++) {
            allowedSlots[i] = allowed;
        }
    }

    public void invertAllowed() {
        for (int i = 0; i < allowedSlots.length; i++) {
            allowedSlots[i] = !allowedSlots[i];
        }
    }

    public void randomizeAllowed(RandomSource rng, float chanceOn) {
        for (int i = 0; i < allowedSlots.length; i++) {
            allowedSlots[i] = rng.m_188501_() < chanceOn;
        }
    }

    public void clear() {
        entries.clear();
    }

    public int size() {
        return entries.size();
    }

    public void add(LootEntry e) {
        entries.add(e);
    }

    public LootEntry get(int index) {
        // Out-of-range indices and holes both come back as null.
        if (index < 0 || index >= entries.size()) {
            return null;
        }
        return entries.get(index);
    }

    public void set(int index, LootEntry e) {
        if (index < 0) {
            return;
        }
        // Growing pads the list with nulls: set(5, e) on a two-entry list leaves holes at 2, 3 and
        // 4.
        ensureSize(index + 1);
        entries.set(index, e);
    }

    public void remove(int index) {
        if (index < 0 || index >= entries.size()) {
            return;
        }
        // The entry is nulled rather than removed so later entries keep their indices. Trimming
        // then drops only the tail: removing index 2 from [a, null, c] leaves [a].
        entries.set(index, null);
        trimTrailingNulls();
    }

    private void ensureSize(int size) {
        while (entries.size() < size) {
            entries.add(null);
        }
    }

    private void trimTrailingNulls() {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i) != null) {
                break;
            }
            entries.remove(i);
        }
    }

    private static int clamp27(int v) {
        return Math.max(0, Math.min(27, v));
    }

    /**
     * Order matters here. Each pair is clamped and its max lifted to its min first, and only then
     * are the distinct bounds capped at maxItems. Example: items 2..4 with distinct 5..8 ends with
     * distinct 4..4.
     */
    private void normalizeConfig() {
        minItems = clamp27(minItems);
        maxItems = clamp27(maxItems);
        if (maxItems < minItems) {
            maxItems = minItems;
        }

        minDifferentItems = clamp27(minDifferentItems);
        maxDifferentItems = clamp27(maxDifferentItems);
        if (maxDifferentItems < minDifferentItems) {
            maxDifferentItems = minDifferentItems;
        }

        if (minDifferentItems > maxItems) {
            minDifferentItems = maxItems;
        }
        if (maxDifferentItems > maxItems) {
            maxDifferentItems = maxItems;
        }
    }

    /**
     * Rolls the loot table and returns loot placed into 27 slots.
     */
    public NonNullList<ItemStack> generateLoot(RandomSource rng) {
        NonNullList<ItemStack> out = NonNullList.m_122780_(27, ItemStack.f_41583_);

        // Allowed slot indices in ascending order; only the first tCount are valid.
        int[] targets = new int[27];
        int tCount = 0;

        for (int i = 0; i < 27; i++) {
            if (allowedSlots[i]) {
                targets[tCount++] = i;
            }
        }

        if (tCount == 0) {
            return out;
        }

        WeightedPicker<LootEntry> picker = new WeightedPicker<>();
        // Holes are skipped, and each entry's weight is at least 1 through LootEntry's own
        // clamping.
        for (LootEntry e : entries) {
            if (e == null) continue;
            picker.add(e, e.weight());
        }

        if (picker.isEmpty()) {
            return out;
        }

        // Example: rolls 3..6 give 3 plus rng.m_188503_(4); equal bounds skip the draw.
        int rolls = (minRolls == maxRolls) ? minRolls : (minRolls + rng.m_188503_(maxRolls - minRolls + 1));
        // minItems is applied first, so maxItems and the allowed-slot count win any conflict: a
        // roll of 5 with minItems 1, maxItems 6 and 4 allowed slots becomes 4. This also keeps
        // every targets[i] used below within tCount.
        rolls = Math.max(minItems, rolls);
        rolls = Math.min(rolls, maxItems);
        rolls = Math.min(rolls, tCount);

        if (rolls <= 0) {
            return out;
        }

        // Distinct entries cannot exceed the number of stacks placed: maxDifferentItems 6 with 4
        // rolls gives an upper bound of 4.
        int differentUpper = Math.min(maxDifferentItems, rolls);
        int differentLower = Math.min(minDifferentItems, differentUpper);
        if (differentUpper <= 0) {
            return out;
        }

        int uniqueTarget = (differentLower == differentUpper)
                ? differentLower
                : (differentLower + rng.m_188503_(differentUpper - differentLower + 1));

        ArrayList<LootEntry> chosen = new ArrayList<>(uniqueTarget);
        int safety = 0;
        // Picks of an already chosen entry are discarded. With fewer distinct entries than
        // uniqueTarget, the loop stops after 500 attempts and leaves chosen smaller.
        while (chosen.size() < uniqueTarget && safety++ < 500) {
            LootEntry e = picker.pick(rng);
            if (e == null) break;
            if (!chosen.contains(e)) {
                chosen.add(e);
            }
        }

        if (chosen.isEmpty()) {
            return out;
        }

        if (placementMode == PlacementMode.RANDOM_SLOTS) {
            // Fisher-Yates shuffle over the allowed slots only. FILL_IN_ORDER skips it, so stacks
            // land in the lowest allowed slots first.
            for (int i = tCount - 1; i > 0; i--) {
                int j = rng.m_188503_(i + 1);
                int tmp = targets[i];
                targets[i] = targets[j];
                targets[j] = tmp;
            }
        }

        for (int i = 0; i < rolls; i++) {
            // Chosen entries are reused round-robin: 5 rolls over entries A and B place A, B, A,
            // B, A, each with its own count drawn from that entry's range.
            LootEntry e = chosen.get(i % chosen.size());

            int min = e.minCount();
            int max = e.maxCount();

            int count = (min == max) ? min : (min + rng.m_188503_(max - min + 1));
            ItemStack stack = e.createStack(count);

            if (!stack.m_41619_()) {
                out.set(targets[i], stack);
            }
        }

        return out;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("minRolls", minRolls);
        tag.m_128405_("maxRolls", maxRolls);

        ListTag list = new ListTag();
        // Holes are not written. Each stored entry carries its index under _i, and capacity
        // records the list length.
        for (int i = 0; i < entries.size(); i++) {
            LootEntry e = entries.get(i);
            if (e == null) continue;
            CompoundTag eTag = e.save();
            eTag.m_128405_("_i", i);
            list.add(eTag);
        }

        tag.m_128365_("entries", list);
        tag.m_128405_("capacity", entries.size());

        tag.m_128405_("minItems", minItems);
        tag.m_128405_("maxItems", maxItems);
        tag.m_128405_("minDifferentItems", minDifferentItems);
        tag.m_128405_("maxDifferentItems", maxDifferentItems);
        tag.m_128359_("placementMode", placementMode.name());

        CompoundTag slotTag = new CompoundTag();
        for (int i = 0; i < allowedSlots.length; i++) {
            if (allowedSlots[i]) {
                slotTag.m_128379_("s" + i, true);
            }
        }
        tag.m_128365_("allowedSlots", slotTag);

        return tag;
    }

    public static SkyfallLootTable load(CompoundTag tag) {
        SkyfallLootTable table = new SkyfallLootTable();

        if (tag.m_128441_("minRolls")) {
            table.minRolls = Math.max(1, tag.m_128451_("minRolls"));
        }
        // If only maxRolls is stored, it is compared against the default minRolls of 3.
        if (tag.m_128441_("maxRolls")) {
            table.maxRolls = Math.max(table.minRolls, tag.m_128451_("maxRolls"));
        }

        int capacity = tag.m_128441_("capacity") ? Math.max(0, tag.m_128451_("capacity")) : 0;

        // Pre-filling to capacity restores the holes. Entries with _i then go to their saved
        // index, and entries without it are appended.
        table.ensureSize(capacity);

        if (tag.m_128441_("entries")) {
            ListTag list = tag.m_128437_("entries", Tag.f_178203_);

            for (int i = 0; i < list.size(); i++) {
                CompoundTag eTag = list.m_128728_(i);
                int idx = eTag.m_128441_("_i") ? eTag.m_128451_("_i") : -1;
                LootEntry e = LootEntry.load(eTag);

                if (idx >= 0) {
                    table.set(idx, e);
                } else {
                    table.add(e);
                }
            }
        }

        // These fields are assigned directly and normalised once at the end, so their relation to
        // each other holds only after all of them are read.
        if (tag.m_128441_("minItems")) {
            table.minItems = clamp27(tag.m_128451_("minItems"));
        }
        if (tag.m_128441_("maxItems")) {
            table.maxItems = clamp27(tag.m_128451_("maxItems"));
        }
        if (tag.m_128441_("minDifferentItems")) {
            table.minDifferentItems = clamp27(tag.m_128451_("minDifferentItems"));
        }
        if (tag.m_128441_("maxDifferentItems")) {
            table.maxDifferentItems = clamp27(tag.m_128451_("maxDifferentItems"));
        }
        if (tag.m_128441_("placementMode")) {
            try {
                // An unknown mode name makes valueOf throw, which falls back to RANDOM_SLOTS.
                table.placementMode = PlacementMode.valueOf(tag.m_128461_("placementMode"));
            } catch (Exception ignored) {
                table.placementMode = PlacementMode.RANDOM_SLOTS;
            }
        }

        // Reset to all-allowed first, which is the state kept when no allowedSlots tag exists;
        // otherwise each flag is read from its s<i> key.
        for (int i = 0; i < table.allowedSlots.length; i++) table.allowedSlots[i] = true;

        if (tag.m_128441_("allowedSlots")) {
            CompoundTag slotTag = tag.m_128469_("allowedSlots");
            for (int i = 0; i < table.allowedSlots.length; i++) {
                table.allowedSlots[i] = slotTag.m_128471_("s" + i);
            }
        }

        table.normalizeConfig();
        // Drops nulls left past the last entry, such as padding from a capacity larger than the
        // highest saved index.
        table.trimTrailingNulls();

        return table;
    }
}
