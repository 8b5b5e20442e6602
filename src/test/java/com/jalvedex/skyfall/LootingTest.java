/*
 * Drives a running host through commands to test the landed crate from end to end. Loot added with
 * `/skyfall gui addhand` fills the crate after `/skyfall spawn`, and using the crate opens
 * SkyfallCrateMenu showing the same 27 stacks. Shift-clicking every filled slot moves the loot
 * into the player's inventory and removes the crate. A crate that landed empty stays, and the
 * block entity's save tag round-trips its items.
 */
package com.jalvedex.skyfall;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedex.skyfall.blockentity.SkyfallCrateBlockEntity;
import com.jalvedex.skyfall.client.screen.SkyfallCrateScreen;
import com.jalvedex.skyfall.menu.SkyfallCrateMenu;
import com.jalvedex.skyfall.world.SkyfallCrateStructure;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

class LootingTest extends HostTestBase {
    /**
     * All three tests read the crate's block entity at this position.
     */
    private static final BlockPos CORE = new BlockPos(1, 65, 1);

    /**
     * Matches slots by the end of their toString, which puts the item id last, and adds up their
     * m_41613_ values.
     */
    private int count(Container inv, String item) {
        int n = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).toString().endsWith(item)) n += inv.m_8020_(i).m_41613_();
        }
        return n;
    }

    @Test
    void usingTheCrateShowsItsLootAndTakingAllOfItRemovesTheCrate() throws Exception {
        // The two loot entries come from the held stack before and after the hotbar switch, then
        // 100 ticks let the spawned crate land.
        run("/skyfall gui addhand 1 2 2", "hotbar 1", "/skyfall gui addhand 1 3 3", "/skyfall spawn", "tick 100");
        SkyfallCrateBlockEntity crate = (SkyfallCrateBlockEntity) level().m_7702_(CORE);
        // Inventory totals are taken before looting, so the final asserts can check that exactly
        // the crate's items were added.
        int diamonds = count(host.player.m_150109_(), "minecraft:diamond");
        int ingots = count(host.player.m_150109_(), "minecraft:iron_ingot");

        run("use 2 64 0");
        SkyfallCrateScreen screen = assertInstanceOf(SkyfallCrateScreen.class, host.client.f_91080_);
        SkyfallCrateMenu menu = (SkyfallCrateMenu) host.client.f_91074_.f_36096_;
        // The client menu's slots must mirror all 27 crate slots, compared by toString.
        for (int i = 0; i < 27; i++) {
            assertEquals(crate.m_8020_(i).toString(), menu.f_38839_.get(i).m_7993_().toString());
        }
        // Copies are kept because the shift-clicks below empty the crate's own stacks.
        SimpleContainer loot = new SimpleContainer(27);
        for (int i = 0; i < 27; i++) loot.m_6836_(i, crate.m_8020_(i).m_41777_());
        assertTrue(count(loot, "minecraft:diamond") + count(loot, "minecraft:iron_ingot") > 0);
        Path png = world.resolve("crate.png");
        run("screen " + png);
        assertTrue(Files.size(png) > 0);

        for (int i = 0; i < 27; i++) {
            if (crate.m_8020_(i).m_41619_()) continue;
            // Slot centres come from the screen origin: 12 and 22 pixels in, 18 pixels per cell, 9
            // columns. Slot 10, for example, is at leftPos+30, topPos+40.
            run("shift-click " + (screen.leftPos() + 12 + (i % 9) * 18) + " " + (screen.topPos() + 22 + (i / 9) * 18));
        }
        // Once every filled slot is taken, no crate blocks may remain around CORE, and CORE must
        // be air.
        assertArrayEquals(new int[] {0, 0}, crateBlocksAround(CORE));
        assertTrue(level().m_8055_(CORE).m_60795_());
        assertEquals(diamonds + count(loot, "minecraft:diamond"), count(host.player.m_150109_(), "minecraft:diamond"));
        // The ingot total is read through host.client.f_91074_, so the client-side player must
        // also hold the loot.
        assertEquals(ingots + count(loot, "minecraft:iron_ingot"), count(host.client.f_91074_.m_150109_(), "minecraft:iron_ingot"));
    }

    @Test
    void aCrateThatLandedEmptyStays() {
        // The crate spawns with an empty table and is opened, then 20 more ticks pass; its core
        // and 26 other blocks must still be there.
        run("/skyfall spawn", "tick 100", "use 1 65 1", "tick 20");
        assertInstanceOf(SkyfallCrateScreen.class, host.client.f_91080_);
        assertArrayEquals(new int[] {1, 26}, crateBlocksAround(CORE));
    }

    @Test
    void theCrateKeepsItsItemsThroughItsOwnSaveAndLoad() {
        SkyfallCrateStructure.place(level(), CORE);
        SkyfallCrateBlockEntity crate = (SkyfallCrateBlockEntity) level().m_7702_(CORE);
        // Slot 4 is filled between beginServerFill and endServerFill with a copy of the player's
        // first inventory stack, which the assert below expects to be three diamonds.
        crate.beginServerFill();
        crate.m_6836_(4, host.player.m_150109_().m_8020_(0).m_41777_());
        crate.endServerFill();

        // A fresh block entity loaded from the first one's save tag must return slot 4, and
        // untouched slots, including the last one, must be empty.
        SkyfallCrateBlockEntity loaded = new SkyfallCrateBlockEntity(CORE, level().m_8055_(CORE));
        loaded.m_142466_(crate.m_187482_());
        assertEquals("3 minecraft:diamond", loaded.m_8020_(4).toString());
        assertTrue(loaded.m_8020_(3).m_41619_());
        assertEquals(ItemStack.f_41583_.toString(), loaded.m_8020_(26).toString());
    }
}
