/*
 * Holds the world-wide drop settings (on/off flag, spawn interval, radius and height ranges, fall
 * speed multiplier, anchor, chunk-generation flag and loot table) and writes them to and reads
 * them from a tag under fixed keys. serverTick drives a countdown in ticks once per overworld game
 * time: it first checks pending crates, then decrements the countdown and calls
 * SkyfallSpawner.spawnRandom when it reaches zero. registerPendingSpawn records each dropped crate
 * with a deadline, and processPendingSpawns removes any crate still alive past its deadline and
 * hands the drop to SkyfallSpawner.forceCompletePendingDrop. The countdown, pending list and
 * last-tick markers are not written by m_7176_, so they start fresh after every load.
 */
package com.jalvedex.skyfall.data;

import com.jalvedex.skyfall.Skyfall;
import com.jalvedex.skyfall.world.SkyfallSpawner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class SkyfallSavedData extends SavedData {
    private static final String DATA_NAME = "skyfall_data";

    /**
     * load replaces this with the stored table, or with a new empty one when the key is absent.
     */
    private SkyfallLootTable lootTable = new SkyfallLootTable();
    private boolean enabled = true;
    /**
     * Kept in seconds; the countdown multiplies by 20 ticks per second, so 600 becomes 12000
     * ticks.
     */
    private int spawnIntervalSeconds = 600; // 10 min default
    /**
     * Long.MIN_VALUE keeps the first serverTick call from matching a real game time and being
     * skipped.
     */
    private transient long lastProcessedGameTime = Long.MIN_VALUE;
    private transient long lastSpawnGameTime = Long.MIN_VALUE;
    private float fallSpeedMult = 1.0f;
    /**
     * Not saved, so crates still falling when the world is saved are no longer tracked after a
     * load.
     */
    private transient List<PendingSpawn> pendingSpawns = new ArrayList<>();

    public SkyfallLootTable lootTable() {
        return lootTable;
    }

    public boolean enabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Only a countdown that has not started (negative) is seeded, so turning the feature on
        // again does not restart a countdown already running.
        if (enabled && ticksUntilSpawn < 0) ticksUntilSpawn = spawnIntervalSeconds * 20;
        m_77762_();
    }

    public int spawnIntervalSeconds() {
        return spawnIntervalSeconds;
    }

    public void setSpawnIntervalSeconds(int seconds) {
        this.spawnIntervalSeconds = Math.max(5, seconds);
        // Restarting the countdown means the new interval counts from now: setting 30 seconds
        // gives 600 ticks until the next attempt.
        this.ticksUntilSpawn = this.spawnIntervalSeconds * 20;
        m_77762_();
    }

    public float fallSpeedMultiplier() {
        return fallSpeedMult;
    }

    public void setFallSpeedMultiplier(float mult) {
        this.fallSpeedMult = Mth.m_14036_(mult, 0.1f, 6.0f);
        m_77762_();
    }

    // Drop settings
    private int radiusMin = 0;
    private int radiusMax = 160;
    private int dropHeightMin = 70;
    private int dropHeightMax = 120;

    // Whether to allow spawns to generate brand-new chunks
    private boolean generateNewChunks = false;

    public boolean generateNewChunks() {
        return generateNewChunks;
    }

    public void setGenerateNewChunks(boolean v) {
        this.generateNewChunks = v;
        m_77762_();
    }

    // Anchor point for randomized drops (persisted)
    private String anchorDimension = Level.f_46428_.m_135782_().toString();
    private BlockPos anchorPos = BlockPos.f_121853_;

    public String anchorDimension() {
        return anchorDimension;
    }

    public BlockPos anchorPos() {
        return anchorPos;
    }

    public void setAnchor(ServerLevel level, BlockPos pos) {
        this.anchorDimension = level.m_46472_().m_135782_().toString();
        this.anchorPos = pos.m_7949_();
        m_77762_();
    }

    /**
     * -1 marks a countdown that has not started; serverTick and setEnabled seed it from the
     * interval.
     */
    private transient int ticksUntilSpawn = -1;
    /**
     * A failed spawn retries after 20 * 10 = 200 ticks instead of waiting a full interval.
     */
    private static final int FAIL_RETRY_SECONDS = 10;

    public int radiusMin() {
        return radiusMin;
    }

    public int radiusMax() {
        return radiusMax;
    }

    public int dropHeightMin() {
        return dropHeightMin;
    }

    public int dropHeightMax() {
        return dropHeightMax;
    }

    public void setRadius(int min, int max) {
        this.radiusMin = Math.max(0, min);
        // The maximum is raised to at least the minimum: setRadius(50, 20) stores 50 for both.
        this.radiusMax = Math.max(this.radiusMin, max);
        m_77762_();
    }

    public void setDropHeight(int min, int max) {
        // Heights have a floor of 20, so setDropHeight(10, 15) stores 20 for both.
        this.dropHeightMin = Math.max(20, min);
        this.dropHeightMax = Math.max(this.dropHeightMin, max);
        m_77762_();
    }

    public void registerPendingSpawn(String dimensionId, int entityId, int x, int z, int ticketCenterX, int ticketCenterZ,
                                     int groundY, double spawnY, float fallSpeedMult, long nowGameTime) {
        if (pendingSpawns == null) {
            pendingSpawns = new ArrayList<>();
        }
        // The deadline is an absolute game time: the current time plus the estimated fall time
        // with its margin.
        long forceCompleteAt = nowGameTime + estimateFallbackDelayTicks(groundY, spawnY, fallSpeedMult);
        pendingSpawns.add(new PendingSpawn(dimensionId, entityId, x, z, ticketCenterX, ticketCenterZ, forceCompleteAt));
    }

    public void serverTick(MinecraftServer server) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) {
            return;
        }

        // Run once per overworld tick even if called multiple times.
        long gameTime = overworld.m_46467_();
        // Repeated calls in the same game tick return here, so the countdown drops by exactly one
        // per game tick.
        if (lastProcessedGameTime == gameTime) {
            return;
        }
        lastProcessedGameTime = gameTime;

        // Force-complete crates that are still falling past their deadline; drop entries whose crate is gone.
        processPendingSpawns(server, gameTime);

        if (!enabled) {
            return;
        }

        if (ticksUntilSpawn < 0) {
            ticksUntilSpawn = spawnIntervalSeconds * 20;
        }

        ticksUntilSpawn--;
        // With the default 600 seconds, the first spawn attempt happens after 12000 decrements.
        if (ticksUntilSpawn > 0) {
            return;
        }

        // Guard against any double-tick edge case otherwise causing multiple spawns in one game tick.
        if (lastSpawnGameTime == gameTime) {
            ticksUntilSpawn = spawnIntervalSeconds * 20;
            return;
        }

        // Either outcome reschedules: a full interval after success, 200 ticks after failure.
        boolean ok = SkyfallSpawner.spawnRandom(server);
        if (ok) {
            lastSpawnGameTime = gameTime;
            ticksUntilSpawn = spawnIntervalSeconds * 20;
        } else {
            ticksUntilSpawn = 20 * FAIL_RETRY_SECONDS;
        }
    }

    private void processPendingSpawns(MinecraftServer server, long gameTime) {
        if (pendingSpawns == null || pendingSpawns.isEmpty()) {
            return;
        }

        Iterator<PendingSpawn> it = pendingSpawns.iterator();
        while (it.hasNext()) {
            PendingSpawn p = it.next();
            // resolveLevel falls back to the overworld, so an entry is dropped here only when the
            // overworld is missing too.
            ServerLevel level = resolveLevel(server, p.dimensionId);
            if (level == null) {
                it.remove();
                continue;
            }

            Entity entity = level.m_6815_(p.entityId);
            // A crate that is still present and alive waits until its deadline; one that is gone
            // has already landed or been removed, and its entry is dropped without forcing.
            if (entity != null && entity.m_6084_() && !entity.m_213877_()) {
                if (gameTime < p.forceCompleteAtGameTime) {
                    continue;
                }

                Skyfall.LOGGER.warn(
                        "SKYFALL fallback forcing completion for crate entity id={} dim={} x={} z={} gameTime={}",
                        p.entityId, p.dimensionId, p.x, p.z, gameTime
                );
                // The falling entity is removed first, then the spawner completes the drop at the
                // stored x/z using the stored ticket center.
                entity.m_146870_();
                SkyfallSpawner.forceCompletePendingDrop(
                        server,
                        p.dimensionId,
                        p.x,
                        p.z,
                        p.ticketCenterX,
                        p.ticketCenterZ
                );
                it.remove();
            } else {
                it.remove();
            }
        }
    }


    private static ServerLevel resolveLevel(MinecraftServer server, String dimId) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        // A dimension id that does not parse falls back to the overworld.
        ResourceLocation rl = ResourceLocation.m_135820_(dimId);
        if (rl == null) {
            return overworld;
        }

        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, rl);
        ServerLevel level = server.m_129880_(key);
        // A dimension id that does not name a loaded level also falls back to the overworld.
        return level != null ? level : overworld;
    }

    private static int estimateFallbackDelayTicks(int groundY, double spawnY, float mult) {
        // The distance is at least 8 blocks, so a crate spawned at or below ground still gets a
        // positive delay.
        double distance = Math.max(8.0, spawnY - groundY);
        double baseFallSpeed = 1.8;

        double effectiveSpeed = Math.max(0.25, baseFallSpeed * Math.max(0.1f, mult));
        // With spawnY 120, groundY 64 and mult 1.0: 56 / 1.8 is about 31.1, rounded up to 32, plus
        // 60 gives 92 before the bounds of 80 and 700 are applied.
        int ticks = (int) Math.ceil(distance / effectiveSpeed) + 60;
        return Mth.m_14045_(ticks, 80, 700);
    }

    /**
     * One crate being watched: the entity id to look up, its dimension, the drop x/z, the ticket
     * center passed back to the spawner, and the absolute game time after which it is forced.
     */
    private static final class PendingSpawn {
        final String dimensionId;
        final int entityId;
        final int x;
        final int z;
        final int ticketCenterX;
        final int ticketCenterZ;
        final long forceCompleteAtGameTime;

        PendingSpawn(String dimensionId, int entityId, int x, int z, int ticketCenterX, int ticketCenterZ, long forceCompleteAtGameTime) {
            this.dimensionId = dimensionId;
            this.entityId = entityId;
            this.x = x;
            this.z = z;
            this.ticketCenterX = ticketCenterX;
            this.ticketCenterZ = ticketCenterZ;
            this.forceCompleteAtGameTime = forceCompleteAtGameTime;
        }
    }

    public static SkyfallSavedData get(ServerLevel level) {
        // Always store world-global data in the overworld.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        if (overworld == null) {
            // Shouldn't happen, but avoid crash.
            return new SkyfallSavedData();
        }
        DimensionDataStorage storage = overworld.m_8895_();
        // Data is stored in the overworld's storage under DATA_NAME, with load used for a saved
        // tag and the constructor used when nothing is stored yet.
        SkyfallSavedData data = storage.m_164861_(SkyfallSavedData::load, SkyfallSavedData::new, DATA_NAME);

        // Ensure defaults are anchored once we have a level.
        if (data.anchorPos == null || data.anchorPos.equals(BlockPos.f_121853_)) {
            data.anchorDimension = Level.f_46428_.m_135782_().toString();
            data.anchorPos = overworld.m_220360_().m_7949_();
            data.m_77762_();
        }

        // Covers instances that did not come from load.
        if (data.pendingSpawns == null) {
            data.pendingSpawns = new ArrayList<>();
        }

        return data;
    }

    public static SkyfallSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        // Without an overworld, callers get a fresh default instance that is not stored anywhere.
        if (overworld == null) return new SkyfallSavedData();
        return get(overworld);
    }

    /**
     * Each key is read only if present, leaving the field default otherwise, with the same lower
     * bounds as the setters.
     */
    public static SkyfallSavedData load(CompoundTag tag) {
        SkyfallSavedData data = new SkyfallSavedData();
        if (tag.m_128441_("enabled")) data.enabled = tag.m_128471_("enabled");
        if (tag.m_128441_("spawnIntervalSeconds")) data.spawnIntervalSeconds = Math.max(5, tag.m_128451_("spawnIntervalSeconds"));
        if (tag.m_128441_("radiusMin")) data.radiusMin = Math.max(0, tag.m_128451_("radiusMin"));
        // radiusMax is bounded by the radiusMin just read, so radiusMin has to be read first; the
        // same holds for the drop heights.
        if (tag.m_128441_("radiusMax")) data.radiusMax = Math.max(data.radiusMin, tag.m_128451_("radiusMax"));
        if (tag.m_128441_("dropHeightMin")) data.dropHeightMin = Math.max(20, tag.m_128451_("dropHeightMin"));
        if (tag.m_128441_("dropHeightMax")) data.dropHeightMax = Math.max(data.dropHeightMin, tag.m_128451_("dropHeightMax"));

        if (tag.m_128441_("anchorDimension")) data.anchorDimension = tag.m_128461_("anchorDimension");
        if (tag.m_128441_("anchorPos")) data.anchorPos = BlockPos.m_122022_(tag.m_128454_("anchorPos"));
        if (tag.m_128441_("generateNewChunks")) data.generateNewChunks = tag.m_128471_("generateNewChunks");

        if (tag.m_128441_("fallSpeedMult")) data.fallSpeedMult = Mth.m_14036_(tag.m_128457_("fallSpeedMult"), 0.1f, 6.0f);
        else data.fallSpeedMult = 1.0f;

        if (tag.m_128441_("lootTable")) data.lootTable = SkyfallLootTable.load(tag.m_128469_("lootTable"));
        else data.lootTable = new SkyfallLootTable();

        // Transient only; no need to persist.
        data.pendingSpawns = new ArrayList<>();

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("enabled", enabled);
        tag.m_128405_("spawnIntervalSeconds", spawnIntervalSeconds);
        tag.m_128365_("lootTable", lootTable.save());
        tag.m_128405_("radiusMin", radiusMin);
        tag.m_128405_("radiusMax", radiusMax);
        tag.m_128405_("dropHeightMin", dropHeightMin);
        tag.m_128405_("dropHeightMax", dropHeightMax);
        tag.m_128359_("anchorDimension", anchorDimension);
        tag.m_128356_("anchorPos", anchorPos.m_121878_());
        tag.m_128379_("generateNewChunks", generateNewChunks);
        tag.m_128350_("fallSpeedMult", fallSpeedMult);
        return tag;
    }
}
