/*
 * Drives the /skyfall command tree through the console host and checks the chat replies and the
 * stored SkyfallSavedData. It covers the status listing and its defaults, the permission gate,
 * setting commands and their bounds, reversed ranges, the loot table commands with their paging,
 * and the two-step randomize-all. Each test starts on a fresh world through HostTestBase, so
 * defaults such as the 600-second interval hold at the start of every test.
 */
package com.jalvedex.skyfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedex.skyfall.data.LootEntry;
import com.jalvedex.skyfall.data.SkyfallLootTable;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

class CommandsTest extends HostTestBase {
    @Test
    void statusShowsEverySetting() {
        assertEquals(List.of("Skyfall: Crates", "Enabled: true", "Spawn interval (seconds): 600", "Rolls: 3 .. 6",
                "Loot entries: 0", "Radius: 0 .. 160", "Drop height: 70 .. 120", "Fall speed multiplier: 1.00",
                "Anchor: minecraft:overworld @ 0, 64, 0"), run("/skyfall status"));
    }

    @Test
    void onlyPermissionLevelTwoSeesSkyfall() {
        // The third argument is the permission level. At 1 the skyfall node is hidden, so the
        // command fails as unknown and returns 0 instead of the success count 1.
        ServerPlayer guest = new ServerPlayer(level(), "Guest", 1);
        assertEquals(0, host.server.runCommand(new CommandSourceStack(guest), "/skyfall status"));
        assertEquals(1, guest.chat.size());
        assertTrue(guest.chat.get(0).getString().startsWith("Unknown or incomplete command"));

        guest.permissionLevel = 2;
        assertEquals(1, host.server.runCommand(new CommandSourceStack(guest), "/skyfall status"));
    }

    @Test
    void settingsAreStoredAndShownByStatus() {
        assertEquals(List.of("Skyfall enabled set to false", "Skyfall spawn interval set to 30 seconds",
                        "Skyfall fall speed multiplier set to 2.50", "Skyfall generateNewChunks set to true",
                        "Skyfall radius set to 10 .. 40", "Skyfall drop height set to 30 .. 90", "Skyfall rolls set to 2 .. 4"),
                run("/skyfall enable false", "/skyfall timer 30", "/skyfall fallspeed 2.5", "/skyfall genchunks true",
                        "/skyfall radius 10 40", "/skyfall drophigh 30 90", "/skyfall setrolls 2 4"));
        // subList(1, 8) skips the title line and the trailing Anchor line, leaving the seven
        // settings just changed.
        assertEquals(List.of("Enabled: false", "Spawn interval (seconds): 30", "Rolls: 2 .. 4", "Loot entries: 0",
                "Radius: 10 .. 40", "Drop height: 30 .. 90", "Fall speed multiplier: 2.50"), run("/skyfall status").subList(1, 8));
        assertTrue(data().generateNewChunks());
    }

    @Test
    void argumentsOutOfBoundsOrOfTheWrongTypeAreRefusedAndChangeNothing() {
        List<String> before = run("/skyfall status");
        List<String> replies = run("/skyfall timer 4", "/skyfall timer 86401", "/skyfall fallspeed 0.05",
                "/skyfall fallspeed 6.5", "/skyfall fallspeed fast", "/skyfall enable maybe", "/skyfall radius -1 5",
                "/skyfall drophigh 19 50", "/skyfall setrolls 1 28", "/skyfall gui addhand 0 1 1", "/skyfall gui addhand 1 1 65");
        // Every refused command still replies once. Only the first four messages are pinned: timer
        // accepts 5..86400 and fallspeed accepts 0.1..6.0.
        assertEquals(11, replies.size());
        assertEquals("Integer must not be less than 5, found 4", replies.get(0));
        assertEquals("Integer must not be more than 86400, found 86401", replies.get(1));
        assertEquals("Double must not be less than 0.1, found 0.05", replies.get(2));
        assertEquals("Double must not be more than 6.0, found 6.5", replies.get(3));
        // Status is compared whole, so no refused command may have stored even part of a change.
        assertEquals(before, run("/skyfall status"));
    }

    @Test
    void reversedPairsCollapseToTheirMinimum() {
        // The first argument is kept as the minimum and the maximum is raised to it: radius 50 10
        // becomes 50 .. 50, and setrolls 5 2 leaves maxRolls at 5.
        assertEquals(List.of("Skyfall radius set to 50 .. 50", "Skyfall drop height set to 80 .. 80", "Skyfall rolls set to 5 .. 5"),
                run("/skyfall radius 50 10", "/skyfall drophigh 80 30", "/skyfall setrolls 5 2"));
        assertEquals(5, data().lootTable().maxRolls());
    }

    @Test
    void lootTableCommandsAddListRemoveAndClear() {
        // addhand takes weight, min count and max count for the held stack. hotbar 1 switches to
        // the iron ingot and hotbar 8 to an empty slot, which is refused.
        assertEquals(List.of("Added loot entry #0: Diamond [weight=5, 1..3]", "Added loot entry #1: Iron Ingot [weight=2, 4..8]",
                        "Hold an item in your main hand."),
                run("/skyfall gui addhand 5 1 3", "hotbar 1", "/skyfall gui addhand 2 4 8", "hotbar 8", "/skyfall gui addhand 1 1 1"));
        // Removal does not shift indices: a second remove 0 finds nothing, and the iron ingot
        // stays #1.
        assertEquals(List.of("Removed loot entry #0: Diamond"), run("/skyfall gui remove 0"));
        assertEquals(List.of("No loot entry at index 0."), run("/skyfall gui remove 0"));
        assertEquals(List.of("Skyfall Loot Entries (page 0/0, total 2)", "#1 Iron Ingot  weight=2  count=4..8",
                "Use /skyfall gui remove <index> to delete."), run("/skyfall gui list"));
        assertEquals(List.of("Cleared Skyfall loot entries (2 removed)."), run("/skyfall gui clear"));
        assertEquals(List.of("Skyfall Loot Entries (page 0/0, total 0)", "No entries yet. Use /skyfall gui addhand ..."),
                run("/skyfall gui list"));
    }

    @Test
    void listShowsTenEntriesAPageAndClampsThePage() {
        // At ten entries a page, 12 entries give pages 0 and 1; page 7 clamps to 1, which shows
        // #10 and #11.
        for (int i = 0; i < 12; i++) run("/skyfall gui addhand 1 1 1");
        List<String> last = run("/skyfall gui list 7");
        assertEquals("Skyfall Loot Entries (page 1/1, total 12)", last.get(0));
        assertEquals(List.of("#10 Diamond  weight=1  count=1..1", "#11 Diamond  weight=1  count=1..1"), last.subList(1, 3));
        // Page 0 has the title, ten entries and the footer, 12 lines in all.
        assertEquals(12, run("/skyfall gui list 0").size());
    }

    @Test
    void randomizeAllNeedsConfirmThenFillsOneEntryPerRegisteredItem() {
        run("/skyfall gui addhand 5 1 3");
        assertEquals(List.of("Use /skyfall gui for the editor, or /skyfall loot randomize-all confirm to instantly fill "
                + "the loot table with randomized items."), run("/skyfall loot"));
        // Without confirm only a warning is sent, and the single existing entry stays.
        assertTrue(run("/skyfall loot randomize-all").get(0).startsWith("This will wipe the current Skyfall loot table"));
        assertEquals(1, data().lootTable().size());

        List<String> done = run("/skyfall loot randomize-all confirm");
        // The expected count leaves out items whose default stack is empty, because the randomizer
        // fills one entry for each remaining item.
        long items = ForgeRegistries.ITEMS.getValues().stream().filter(i -> !new ItemStack(i).m_41619_()).count();
        assertEquals("Skyfall loot table randomized with " + items + " registered items.", done.get(0));
        assertTrue(done.get(1).matches("Rolls: \\d+ \\.\\. \\d+ \\| Max items: \\d+ \\| Max different: \\d+ \\| Mode: (RANDOM_SLOTS|FILL_IN_ORDER)"), done.get(1));

        SkyfallLootTable table = data().lootTable();
        assertEquals(items, table.size());
        // Each entry must have a weight of 1..250 and a maximum count of at most 16, and never
        // more than the template's m_41741_ value.
        for (LootEntry e : table.entries()) {
            assertTrue(e.weight() >= 1 && e.weight() <= 250);
            assertTrue(e.maxCount() <= Math.min(16, e.template().m_41741_()), e.template() + " " + e.maxCount());
        }
        assertTrue(table.maxItems() >= table.maxDifferentItems());
    }
}
