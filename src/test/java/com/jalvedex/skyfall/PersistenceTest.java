/*
 * Changes Skyfall settings through commands and edits the loot table object directly, stops the
 * host, and starts a new one on the same world. The status and loot list output must match line
 * for line after the restart, and so must the table fields. Removing entry 1 out of three must
 * come back as a gap, not a shifted list, and per-slot flags must survive.
 */
package com.jalvedex.skyfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedex.skyfall.data.SkyfallLootTable;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.server.Main;

class PersistenceTest extends HostTestBase {
    @Test
    void settingsAndTheLootTableSurviveARestart() {
        run("/skyfall enable false", "/skyfall timer 45", "/skyfall radius 5 25", "/skyfall drophigh 40 60",
                "/skyfall fallspeed 0.5", "/skyfall genchunks true", "/skyfall anchor set 7 70 -3", "/skyfall setrolls 2 9",
                "/skyfall gui addhand 4 1 2", "hotbar 1", "/skyfall gui addhand 2 3 5", "hotbar 2", "/skyfall gui addhand 1 1 1",
                "/skyfall gui remove 1");
        // These edits skip the commands, so the restart also checks that the save covers changes
        // made on the object itself.
        SkyfallLootTable table = data().lootTable();
        table.setMinItems(2);
        table.setMaxDifferentItems(3);
        table.setPlacementMode(SkyfallLootTable.PlacementMode.FILL_IN_ORDER);
        table.setAllowedSlot(5, false);
        data().m_77762_();
        // The output is captured before stopping so it can be compared after the restart.
        List<String> status = run("/skyfall status");
        List<String> list = run("/skyfall gui list");
        run("stop");

        // Main.start on the same world directory replaces host, so later run and data() calls
        // reach the new instance.
        host = Main.start(world);
        assertEquals(status, run("/skyfall status"));
        assertEquals(list, run("/skyfall gui list"));
        SkyfallLootTable loaded = data().lootTable();
        assertNull(loaded.get(1));
        assertEquals(List.of(2, 3), List.of(loaded.minItems(), loaded.maxDifferentItems()));
        assertEquals(SkyfallLootTable.PlacementMode.FILL_IN_ORDER, loaded.placementMode());
        // Slot 5 was turned off and slot 4 left alone, so both states must be kept.
        assertFalse(loaded.allowedSlotsCopy()[5]);
        assertTrue(loaded.allowedSlotsCopy()[4]);
        assertTrue(data().generateNewChunks());
    }
}
