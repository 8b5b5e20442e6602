/*
 * Drops supply crates at random columns around an anchor stored in SkyfallSavedData. It can also
 * finish a drop by building the crate directly when no falling entity is involved. spawnRandom
 * picks a column, takes chunk tickets on the 3x3 chunks around it, force-loads them, spawns a
 * FallingCrateEntity above the ground and records the pending drop in the saved data.
 * forceCompletePendingDrop takes such a record's column and ticket centre, places and fills a
 * crate through SkyfallCrateStructure, and then releases the same 3x3 tickets. Ticket add and
 * release pass the same type, chunk, distance and value, so they pair up.
 */
package com.jalvedex.skyfall.world;

import com.jalvedex.skyfall.Skyfall;
import com.jalvedex.skyfall.blockentity.SkyfallCrateBlockEntity;
import com.jalvedex.skyfall.data.SkyfallSavedData;
import com.jalvedex.skyfall.entity.FallingCrateEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SkyfallSpawner {
    private SkyfallSpawner() {}

    public static boolean spawnRandom(MinecraftServer server) {
        ServerLevel level = resolveAnchorLevel(server);
        if (level == null) return false;

        SkyfallSavedData data = SkyfallSavedData.get(server);
        BlockPos anchor = data.anchorPos();

        RandomSource r = level.f_46441_;

        // Both radii are clamped so that 0 <= minR <= maxR. Example: radiusMin -5 and radiusMax 3
        // give minR 0 and maxR 3, and dist is drawn from 0..3 inclusive. A radiusMax below minR
        // collapses to minR.
        int minR = Math.max(0, data.radiusMin());
        int maxR = Math.max(minR, data.radiusMax());

        int tries = 60;
        // Up to 60 random columns are tried, and the first one whose entity is added ends the call
        // with true.
        for (int i = 0; i < tries; i++) {
            double ang = r.m_188500_() * (Math.PI * 2.0);
            int dist = (minR == maxR) ? minR : (minR + r.m_188503_((maxR - minR) + 1));

            // The column is the anchor moved dist blocks along a random angle, floored to whole
            // blocks. Example: anchor x 100, dist 50 and angle 0 give x 150 and z equal to the
            // anchor z.
            int x = Mth.m_14107_(anchor.m_123341_() + Math.cos(ang) * dist);
            int z = Mth.m_14107_(anchor.m_123343_() + Math.sin(ang) * dist);

            // Skip if outside world border
            BlockPos test = new BlockPos(x, anchor.m_123342_(), z);
            if (!level.m_6857_().m_61937_(test)) continue;

            // Shifting right by 4 floors the division by 16, so negative coordinates land in the
            // right chunk: x 150 is chunk 9, and x -1 is chunk -1.
            ChunkPos cp = new ChunkPos(x >> 4, z >> 4);

            if (!data.generateNewChunks()) {
                // only accept chunk if it's already loaded
                // This check happens before any ticket is taken, so rejected columns leave nothing
                // to release.
                if (!level.m_46805_(test)) continue;
            }

            // Tickets are taken before the heightmap is read, so the ground height comes from
            // loaded chunks.
            keepAreaLoaded(level, cp);
            // Force-load the chunks around the drop column
            forceLoadArea(level, cp);

            // Ground height
            int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

            int dropMin = data.dropHeightMin();
            int dropMax = data.dropHeightMax();
            // The drop height is drawn inclusively from dropMin..dropMax, like the radius.
            int dropHeight = (dropMin == dropMax) ? dropMin : (dropMin + r.m_188503_((dropMax - dropMin) + 1));
            // Example: with groundY 70 and dropHeight 200, the spawn Y is 270, unless five below
            // the bound from m_151558_ is lower.
            double spawnY = Math.min(level.m_151558_() - 5, groundY + dropHeight);

            FallingCrateEntity crate = new FallingCrateEntity(level);
            crate.m_6034_(x + 0.5, spawnY, z + 0.5);
            crate.m_20334_(0.0, -0.1, 0.0);
            crate.setFallSpeedMultiplier(data.fallSpeedMultiplier());
            // The entity gets the same chunk centre that the tickets were taken around.
            crate.setTicketCenter(cp);

            boolean added = level.m_7967_(crate);
            if (added) {

                // The record holds everything forceCompletePendingDrop later needs: the dimension
                // id string, the column, and the ticket centre, together with the heights, speed
                // and game time.
                data.registerPendingSpawn(
                        level.m_46472_().m_135782_().toString(),
                        crate.m_19879_(),
                        x,
                        z,
                        cp.f_45578_,
                        cp.f_45579_,
                        groundY,
                        spawnY,
                        data.fallSpeedMultiplier(),
                        level.m_46467_()
                );
                Skyfall.LOGGER.info("SKYFALL spawned crate entity id={} dim={} x={} y={} z={} center={} groundY={} spawnY={}",
                        crate.m_19879_(),
                        level.m_46472_().m_135782_(),
                        x,
                        Mth.m_14107_(spawnY),
                        z,
                        cp,
                        groundY,
                        spawnY);
                return true;
            }
            // Release the tickets if the entity wasn't added
            releaseAreaTickets(level, cp);
        }

        return false;
    }

    /**
     * Fallback: force-complete a pending drop at the given column so the crate can still be looted,
     * then release its chunk tickets.
     */
    public static void forceCompletePendingDrop(MinecraftServer server, String dimId, int x, int z, int ticketCx, int ticketCz) {
        ServerLevel level = resolveLevel(server, dimId);
        if (level == null) return;

        ChunkPos cp = new ChunkPos(ticketCx, ticketCz);

        try {
            completeDropAt(level, x, z);
        } finally {
            // Releasing in finally frees the 3x3 tickets even if completion throws. When the
            // dimension cannot be resolved to any level, the method returns before releasing
            // anything.
            releaseAreaTickets(level, cp);
        }
    }

    /**
     * Places and fills a crate near the given column without an entity reference.
     */
    private static void completeDropAt(ServerLevel serverLevel, int x, int z) {
        // Determine a stable "deck" Y near the surface at this XZ.
        int highestGroundY = Integer.MIN_VALUE;
        // Takes the highest value among the nine surrounding columns, each lowered by one, so that
        // surface blocks of the tallest column set the deck.
        for (int ox = -1; ox <= 1; ox++) {
            for (int oz = -1; oz <= 1; oz++) {
                int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + ox, z + oz);
                highestGroundY = Math.max(highestGroundY, y - 1);
            }
        }
        if (highestGroundY == Integer.MIN_VALUE) {
            highestGroundY = serverLevel.m_141937_() + 1;
        }

        // With the core two above the highest deck block, the cube's bottom layer rests directly
        // on it. Example: deck 65 puts the core at 67 and the bottom layer at 66.
        BlockPos coreGuess = new BlockPos(x, highestGroundY + 2, z);

        // Climb out of liquids if needed.
        BlockPos scan = coreGuess;
        int liftSteps = 0;
        // Each climb is capped at 20 blocks, so a deep liquid or a tall obstruction stops the
        // climb rather than looping.
        while (liftSteps < 20 && !serverLevel.m_6425_(scan).m_76178_()) {
            scan = scan.m_7494_();
            liftSteps++;
        }

        // Then climb until the position is air-like.
        int clearSteps = 0;
        while (clearSteps < 20 && !isReplaceableLikeAir(serverLevel, scan)) {
            scan = scan.m_7494_();
            clearSteps++;
        }

        // Find a spot where we can place a whole 3x3x3
        int searchUp = 80;
        BlockPos placeCore = null;

        // Offsets are ordered from nearest to farthest. At each height the centre column is tried
        // first, and then columns out to two blocks away.
        int[] offsets = new int[]{0, 1, -1, 2, -2};

        outer:
        for (int up = 0; up <= searchUp; up++) {
            int testY = scan.m_123342_() + up;

            for (int ox : offsets) {
                for (int oz : offsets) {
                    BlockPos test = new BlockPos(scan.m_123341_() + ox, testY, scan.m_123343_() + oz);

                    if (SkyfallCrateStructure.canPlace(serverLevel, test)) {
                        placeCore = test;
                        break outer;
                    }
                }
            }
        }

        if (placeCore == null) {
            Skyfall.LOGGER.warn("SKYFALL fallback completion could not find valid placement near x={} z={} dim={}",
                    x, z, serverLevel.m_46472_().m_135782_());
            // With no valid spot, only the shockwave plays at the first guess, and no crate or
            // loot is created.
            playShockwave(serverLevel, coreGuess);
            return;
        }

        SkyfallCrateStructure.place(serverLevel, placeCore);

        BlockEntity be = serverLevel.m_7702_(placeCore);
        if (be instanceof SkyfallCrateBlockEntity crate) {
            SkyfallSavedData data = SkyfallSavedData.get(serverLevel);

            NonNullList<ItemStack> loot = data.lootTable().generateLoot(RandomSource.m_216327_());
            // Only as many stacks as both the container and the generated loot hold are copied.
            // Extra loot is dropped, and extra slots stay as they were.
            int copy = Math.min(crate.m_6643_(), loot.size());

            crate.beginServerFill();
            for (int i = 0; i < copy; i++) {
                crate.m_6836_(i, loot.get(i));
            }
            crate.endServerFill();
            crate.m_6596_();
        }

        playShockwave(serverLevel, placeCore);
        Skyfall.LOGGER.warn("SKYFALL fallback force-completed crate at {} in {}", placeCore.m_123344_(), serverLevel.m_46472_().m_135782_());
    }

    private static boolean isReplaceableLikeAir(ServerLevel level, BlockPos pos) {
        // This is stricter than SkyfallCrateStructure's replaceable check: leaves and the
        // specially listed blocks stop the climb here.
        BlockState s = level.m_8055_(pos);
        if (s.m_60795_()) return true;
        if (!level.m_6425_(pos).m_76178_()) return false;
        return s.m_60812_(level, pos).m_83281_();
    }

    private static void playShockwave(ServerLevel serverLevel, BlockPos pos) {
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        // Sounds
        serverLevel.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.BLOCKS, 1.0F, 1.0F);
        serverLevel.m_6263_(null, x, y, z, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.7F, 0.8F);

        // FX
        serverLevel.m_8767_(ParticleTypes.f_123812_, x, y, z, 1, 0, 0, 0, 0);
        serverLevel.m_8767_(ParticleTypes.f_123796_, x, y, z, 55, 0.9, 0.15, 0.9, 0.02);
        serverLevel.m_8767_(ParticleTypes.f_123755_, x, y, z, 35, 0.7, 0.10, 0.7, 0.01);
        serverLevel.m_8767_(ParticleTypes.f_123797_, x, y, z, 70, 0.9, 0.35, 0.9, 0.35);
        serverLevel.m_8767_(ParticleTypes.f_123810_, x, y + 0.2, z, 25, 0.7, 0.20, 0.7, 0.03);

        // Ring
        for (int i = 0; i < 40; i++) {
            // 40 steps place one particle every 9 degrees on a circle of radius 1.8.
            double ang = (Math.PI * 2.0) * (i / 40.0);
            double radius = 1.8;
            double px = x + Math.cos(ang) * radius;
            double pz = z + Math.sin(ang) * radius;
            serverLevel.m_8767_(ParticleTypes.f_123796_, px, y + 0.05, pz, 1, 0, 0.01, 0, 0.0);
        }

        // Gameplay-safe explosion effect (blocks never break)
        serverLevel.m_254849_(null, x, y, z, 1.2F, Level.ExplosionInteraction.NONE);
    }

    private static ServerLevel resolveAnchorLevel(MinecraftServer server) {
        SkyfallSavedData data = SkyfallSavedData.get(server);
        return resolveLevel(server, data.anchorDimension());
    }

    private static ServerLevel resolveLevel(MinecraftServer server, String dimId) {
        // The level for Level.f_46428_ is returned both when the id string yields no
        // ResourceLocation and when no level exists for the parsed key.
        ServerLevel fallback = server.m_129880_(Level.f_46428_);
        ResourceLocation rl = ResourceLocation.m_135820_(dimId);
        if (rl == null) return fallback;

        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, rl);
        ServerLevel lvl = server.m_129880_(key);
        return (lvl != null) ? lvl : fallback;
    }

    private static void keepAreaLoaded(ServerLevel level, ChunkPos center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos cp = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                // Each of the nine chunks gets its own ticket, at distance 2 and with the chunk
                // itself as the value. releaseAreaTickets passes the identical arguments to remove
                // each one.
                level.m_7726_().m_8387_(SkyfallChunkTickets.SKYFALL, cp, 2, cp);
            }
        }
    }

    private static void releaseAreaTickets(ServerLevel level, ChunkPos center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos cp = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                level.m_7726_().m_8438_(SkyfallChunkTickets.SKYFALL, cp, 2, cp);
            }
        }
    }

    private static void forceLoadArea(ServerLevel level, ChunkPos center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Generate/load as needed
                level.m_6325_(center.f_45578_ + dx, center.f_45579_ + dz);
            }
        }
    }
}
