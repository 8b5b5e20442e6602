/*
 * Runs the crate drop path end to end on the console host: spawning by command, at a given
 * position, at random around the anchor and on the timer, then ticking until the falling entity
 * lands and checking the 3x3x3 structure and its loot. It also checks the chunk tickets held
 * during a fall, the fallback placement when a crate misses its deadline, the
 * SkyfallCrateStructure.canPlace rules called directly, and landings on water or lava. Landed
 * cores in the test world sit at y 65, so the cube spans y 64..66.
 */
package com.jalvedex.skyfall;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedex.skyfall.blockentity.SkyfallCrateBlockEntity;
import com.jalvedex.skyfall.entity.FallingCrateEntity;
import com.jalvedex.skyfall.world.SkyfallCrateStructure;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class DropsTest extends HostTestBase {
    /**
     * Sets every block in the inclusive box, corners included, to the block's m_49966_ state.
     */
    private void fill(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) level().m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    /**
     * Sums the stack sizes over every slot of the crate block entity at core.
     */
    private int lootCount(BlockPos core) {
        SkyfallCrateBlockEntity crate = (SkyfallCrateBlockEntity) level().m_7702_(core);
        int n = 0;
        for (int i = 0; i < crate.m_6643_(); i++) n += crate.m_8020_(i).m_41613_();
        return n;
    }

    @Test
    void spawnDropsAnAnnouncedCrateThatLandsFilledFromTheTable() {
        run("/skyfall gui addhand 5 2 2");
        assertEquals(List.of("Spawned Skyfall crate above you."), run("/skyfall spawn"));
        FallingCrateEntity crate = fallingCrates().get(0);
        assertEquals(154.0, crate.m_20186_());

        // The toast and the chat line arrive on the first tick, both reporting Y=153, one below
        // the entity's starting y of 154.
        assertEquals(List.of("[toast] ☄ Skyfall Event / Crate inbound @ 1, 1  •  Overworld / Y=153",
                "☄ SKYFALL » A loot crate is falling at X:1  Y:153  Z:1  [Overworld]  (Click to suggest /tp)"), run("tick"));
        run("tick 200");
        assertTrue(crate.m_213877_());
        BlockPos core = new BlockPos(1, 65, 1);
        assertArrayEquals(new int[] {1, 26}, crateBlocksAround(core));
        int loot = lootCount(core);
        // addhand 5 2 2 makes every roll give exactly two diamonds, so the total must be positive
        // and even.
        assertTrue(loot > 0 && loot % 2 == 0, "diamonds: " + loot);
    }

    @Test
    void spawnAtAPositionDropsFromThatBlock() {
        assertEquals(List.of("Spawned Skyfall crate at 20, 100, -7"), run("/skyfall spawn 20 100 -7"));
        FallingCrateEntity crate = fallingCrates().get(0);
        // Block coordinates are centred: block 20, 100, -7 puts the entity at 20.5, 100.5.
        assertEquals(20.5, crate.m_20185_());
        assertEquals(100.5, crate.m_20186_());
        run("tick 100");
        assertArrayEquals(new int[] {1, 26}, crateBlocksAround(new BlockPos(20, 65, -7)));
    }

    @Test
    void anchorCommandsSetTheCentreOfRandomDrops() {
        assertEquals(List.of("Set Skyfall anchor to your position: 0, 64, 0"), run("/skyfall anchor here"));
        assertEquals(List.of("Set Skyfall anchor to: 5, 70, -9"), run("/skyfall anchor set 5 70 -9"));
        assertEquals(List.of("Skyfall anchor: minecraft:overworld @ 5, 70, -9"), run("/skyfall anchor show"));
        assertEquals(List.of("Set Skyfall anchor to world spawn: 0, 64, 0"), run("/skyfall anchor spawn"));
    }

    @Test
    void spawnRandomDropsWithinTheRadiusAndHoldsItsTicketsUntilItLands() {
        run("/skyfall radius 20 30", "/skyfall drophigh 40 40", "/skyfall anchor set 100 64 100");
        assertEquals(List.of("Spawned a random Skyfall crate."), run("/skyfall spawnrandom"));
        FallingCrateEntity crate = fallingCrates().get(0);
        double dist = Math.hypot(crate.m_20185_() - 100, crate.m_20189_() - 100);
        // The asserted 19..32 leaves slack around the configured radius of 20..30; drophigh 40
        // puts the entity at anchor y 64 + 40 = 104.
        assertTrue(dist >= 19 && dist <= 32, "distance " + dist);
        assertEquals(104.0, crate.m_20186_());
        // Nine tickets are held while the crate falls, and all of them are released once it lands.
        assertEquals(9, tickets());

        run("tick 200");
        assertTrue(crate.m_213877_());
        assertEquals(0, tickets());
        BlockPos column = BlockPos.m_274446_(crate.m_20182_());
        assertArrayEquals(new int[] {1, 26}, crateBlocksAround(new BlockPos(column.m_123341_(), 65, column.m_123343_())));
    }

    @Test
    void withoutNewChunksOnlyLoadedChunksQualify() {
        run("/skyfall anchor set 5000 64 5000");
        // The anchor at 5000, 64, 5000 lies in chunks that are not loaded, so with
        // generateNewChunks off no spot qualifies, and nothing is left behind, not even a ticket.
        assertEquals(List.of("Could not find a valid random spawn location."), run("/skyfall spawnrandom"));
        assertEquals(0, tickets());
        assertTrue(fallingCrates().isEmpty());

        assertEquals(List.of("Skyfall generateNewChunks set to true", "Spawned a random Skyfall crate."),
                run("/skyfall genchunks true", "/skyfall spawnrandom"));
    }

    @Test
    void timedDropsComeOncePerIntervalAndAFailedTryRetriesAfterTenSeconds() {
        // timer 5 is 100 ticks at 20 ticks per second, so 99 ticks spawn nothing and the hundredth
        // tick does.
        run("/skyfall timer 5", "tick 99");
        assertTrue(fallingCrates().isEmpty());
        run("tick");
        assertEquals(1, fallingCrates().size());

        // The next try, 100 ticks later, finds no loaded spot and retries 200 ticks after that.
        run("/skyfall anchor set 5000 64 5000", "tick 100");
        assertTrue(fallingCrates().isEmpty());
        run("/skyfall genchunks true", "tick 199");
        assertTrue(fallingCrates().isEmpty());
        run("tick");
        assertEquals(1, fallingCrates().size());
    }

    @Test
    void aCrateThatMissesItsDeadlineIsRemovedAndPlacedAtItsColumn() {
        run("/skyfall gui addhand 5 1 1", "/skyfall radius 0 0", "/skyfall drophigh 100 100", "/skyfall spawnrandom");
        FallingCrateEntity crate = fallingCrates().get(0);
        crate.m_20242_(true);
        crate.m_20334_(0, 0, 0);

        // ceil(100 / 1.8) + 60 = 116 ticks
        run("tick 115");
        // Radius 0 around anchor 0, 64, 0 fixes the column at x 0, z 0. At 115 ticks the crate is
        // still up with its nine tickets, and the 116th tick removes it and builds the crate there
        // with loot.
        assertFalse(crate.m_213877_());
        assertEquals(9, tickets());
        run("tick");
        assertTrue(crate.m_213877_());
        assertEquals(0, tickets());
        assertArrayEquals(new int[] {1, 26}, crateBlocksAround(new BlockPos(0, 65, 0)));
        assertTrue(lootCount(new BlockPos(0, 65, 0)) > 0);
    }

    @Test
    void placementNeedsSupportAndReplaceableSpaceWithoutOtherCrates() {
        BlockPos core = new BlockPos(40, 65, 40);
        // canPlace takes the core position; the cube reaches one block each way, and y 63 below it
        // is the support layer.
        assertTrue(SkyfallCrateStructure.canPlace(level(), core));
        fill(Blocks.OAK_LEAVES, 39, 64, 39, 41, 64, 41);
        fill(Blocks.f_50125_, 40, 65, 40, 40, 65, 40);
        fill(Blocks.f_50191_, 41, 66, 41, 41, 66, 41);
        assertTrue(SkyfallCrateStructure.canPlace(level(), core), "leaves, snow and vines are replaced");

        // A single stone block in the cube's top layer is enough to block placement.
        fill(Blocks.STONE, 39, 66, 39, 39, 66, 39);
        assertFalse(SkyfallCrateStructure.canPlace(level(), core), "a solid block in the cube");
        fill(Blocks.f_50016_, 39, 66, 39, 39, 66, 39);
        fill(Blocks.LAVA, 40, 66, 40, 40, 66, 40);
        assertFalse(SkyfallCrateStructure.canPlace(level(), core), "lava in the cube");
        // Clearing y 63..66 removes both the cube's contents and the support; water in one corner
        // of y 63 is then enough support.
        fill(Blocks.f_50016_, 39, 63, 39, 41, 66, 41);
        assertFalse(SkyfallCrateStructure.canPlace(level(), core), "nothing underneath");
        fill(Blocks.WATER, 41, 63, 41, 41, 63, 41);
        assertTrue(SkyfallCrateStructure.canPlace(level(), core), "water underneath counts as support");

        SkyfallCrateStructure.place(level(), core);
        // A core two blocks east would overlap the placed crate, and findCore maps a part position
        // back to its core.
        assertFalse(SkyfallCrateStructure.canPlace(level(), core.m_7918_(2, 0, 0)), "overlaps a crate");
        assertEquals(core, SkyfallCrateStructure.findCore(level(), core.m_7918_(1, -1, 1)));
    }

    @Test
    void aCrateReachingWaterLandsOnItAndOneOverLavaLeavesOnlyTheShockwave() {
        fill(Blocks.WATER, 30, 64, 30, 30, 70, 30);
        run("/skyfall spawn 30 100 30", "tick 100");
        // The water column tops out at y 70, so the cube rests on it at y 71..73 with its core at
        // 72.
        assertArrayEquals(new int[] {1, 26}, crateBlocksAround(new BlockPos(30, 72, 30)));

        fill(Blocks.LAVA, 47, 64, 47, 53, 64, 53);
        // Over the 7x7 lava pool the crate leaves no structure anywhere in its column, only one
        // more explosion.
        int explosions = level().explosions;
        run("/skyfall spawn 50 100 50", "tick 100");
        assertTrue(fallingCrates().isEmpty());
        assertEquals(explosions + 1, level().explosions);
        for (int y = 60; y < 200; y++) {
            assertEquals(null, SkyfallCrateStructure.findCore(level(), new BlockPos(50, y, 50)));
        }
    }
}
