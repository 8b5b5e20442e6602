/*
 * Checks the loot data rules without a running game. LootEntry is expected to clamp its weight and
 * count range and to hold a template separate from the caller's stack. SkyfallLootTable is
 * expected to keep its item, distinct-item and roll bounds consistent, to leave gaps when entries
 * are removed, and to generate 27 slots that follow rolls, allowed slots, distinct bounds and
 * placement mode. Each test builds its own table, and generation is driven by
 * RandomSource.m_216335_ with a fixed loop value.
 */
package com.jalvedex.skyfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedex.skyfall.data.LootEntry;
import com.jalvedex.skyfall.data.SkyfallLootTable;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

class LootRulesTest {
    /**
     * Looks the item up in BuiltInRegistries.f_257033_; the bare ids get ResourceLocation's
     * default minecraft namespace.
     */
    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)), count);
    }

    @Test
    void entriesClampWeightAndCountsAndKeepACountOneTemplate() {
        ItemStack held = stack("diamond", 5);
        // Weight 0 and the inverted range 5..2 go in, and the asserts expect weight 1 and the max
        // pulled up to the min, giving 5..5.
        LootEntry e = new LootEntry(held, 0, 5, 2);
        assertEquals(1, e.weight());
        assertEquals(5, e.minCount());
        assertEquals(5, e.maxCount());
        // The entry's template must read 1 from m_41613_ while the caller's stack still reads 5,
        // so the constructor must neither keep nor change the passed stack.
        assertEquals(1, e.template().m_41613_());
        assertEquals(5, held.m_41613_());

        // Raising the min above the max drags the max along to 9..9, and the following
        // setMaxCount(3) must still leave 9, so the min wins in both directions.
        e.setMinCount(9);
        assertEquals(9, e.maxCount());
        e.setMaxCount(3);
        assertEquals(9, e.maxCount());
        // A negative weight is clamped to 1, the same as zero.
        e.setWeight(-3);
        assertEquals(1, e.weight());
    }

    @Test
    void tableKeepsItemBoundsInRangeAndDistinctWithinMaxItems() {
        SkyfallLootTable t = new SkyfallLootTable();
        // With maxItems at 4, distinct bounds of 5 and 8 must both collapse to 4, because a crate
        // cannot hold more different items than items.
        t.setMaxItems(4);
        t.setMinDifferentItems(5);
        t.setMaxDifferentItems(8);
        assertEquals(4, t.minDifferentItems());
        assertEquals(4, t.maxDifferentItems());
        // 30 is above the 27 slots, so minItems caps at 27 and pushes maxItems up to match; -1
        // then floors at 0.
        t.setMinItems(30);
        assertEquals(27, t.minItems());
        assertEquals(27, t.maxItems());
        t.setMinItems(-1);
        assertEquals(0, t.minItems());
        // Rolls of 0 and -5 both become 1: at least one roll, and the inverted pair ends equal.
        t.setRolls(0, -5);
        assertEquals(1, t.minRolls());
        assertEquals(1, t.maxRolls());
    }

    @Test
    void removeLeavesAGapAndTrimsTrailingGaps() {
        SkyfallLootTable t = new SkyfallLootTable();
        LootEntry a = new LootEntry(stack("diamond", 1), 1, 1, 1);
        LootEntry c = new LootEntry(stack("apple", 1), 1, 1, 1);
        t.add(a);
        t.add(new LootEntry(stack("bread", 1), 1, 1, 1));
        t.add(c);
        // Removing the middle entry leaves null at index 1 and keeps size 3, so c stays at index
        // 2. Removing the last index then trims that trailing gap as well, leaving size 1.
        t.remove(1);
        assertEquals(3, t.size());
        assertNull(t.get(1));
        assertSame(c, t.get(2));
        t.remove(2);
        assertEquals(1, t.size());
        assertSame(a, t.get(0));
    }

    @Test
    void generatedLootFollowsRollsSlotsDistinctBoundsAndMode() {
        SkyfallLootTable t = new SkyfallLootTable();
        // The entries have fixed counts of 2, 3 and 4 and six rolls, but at most 4 items and
        // exactly 2 distinct items.
        t.add(new LootEntry(stack("diamond", 1), 1, 2, 2));
        t.add(new LootEntry(stack("apple", 1), 1, 3, 3));
        t.add(new LootEntry(stack("bread", 1), 1, 4, 4));
        t.setRolls(6, 6);
        t.setMaxItems(4);
        t.setMinDifferentItems(2);
        t.setMaxDifferentItems(2);
        t.setPlacementMode(SkyfallLootTable.PlacementMode.FILL_IN_ORDER);
        t.setAllAllowed(false);
        // Slots 3 to 8 are allowed and FILL_IN_ORDER is set, so slots 3 to 6, the first four
        // allowed slots, are the only ones expected to be filled.
        for (int s = 3; s <= 8; s++) t.setAllowedSlot(s, true);

        // The pattern must hold for all twenty seeds, whichever entries get rolled.
        for (long seed = 0; seed < 20; seed++) {
            NonNullList<ItemStack> loot = t.generateLoot(RandomSource.m_216335_(seed));
            Set<String> distinct = new HashSet<>();
            for (int s = 0; s < 27; s++) {
                boolean filled = !loot.get(s).m_41619_();
                assertEquals(s >= 3 && s <= 6, filled, "slot " + s);
                // A stack's toString includes its count, but each entry has a fixed count, so
                // distinct strings here match distinct items.
                if (filled) distinct.add(loot.get(s).toString());
            }
            assertEquals(2, distinct.size());
        }
    }

    @Test
    void noLootWithoutEntriesOrAllowedSlots() {
        SkyfallLootTable t = new SkyfallLootTable();
        // Both an empty table and a table with every slot disallowed must give only stacks for
        // which m_41619_ is true.
        assertTrue(t.generateLoot(RandomSource.m_216335_(1)).stream().allMatch(ItemStack::m_41619_));
        t.add(new LootEntry(stack("diamond", 1), 1, 1, 1));
        t.setAllAllowed(false);
        assertTrue(t.generateLoot(RandomSource.m_216335_(1)).stream().allMatch(ItemStack::m_41619_));
    }
}
