// Stand-in for Minecraft 1.20.1's ServerLevel (SRG names): the server's world, its chunk loading, saved data and ticking.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    // Chunks within this many chunks of a player are loaded.
    private static final int VIEW_DISTANCE = 10;

    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage;
    private final WorldBorder worldBorder = new WorldBorder();
    private final Set<ChunkPos> loadedThisTick = new HashSet<>();
    public int particlesSent;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(false, dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public WorldBorder m_6857_() { return worldBorder; }
    public BlockPos m_220360_() { return new BlockPos(0, GROUND_Y + 1, 0); }

    /**
     * Particles are only counted here and the count is returned, while Minecraft sends them and
     * returns how many players received them.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particlesSent += count;
        return count;
    }

    // Loads (generates) a chunk; without a ticket or a player nearby it unloads at the end of the tick.
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        loadedThisTick.add(pos);
        return new LevelChunk(pos);
    }

    public boolean m_46805_(BlockPos pos) {
        return isChunkLoaded(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /**
     * Loaded here means any ticket at the position, a load this tick, or a player within 10 chunks
     * on both axes, not real chunk state.
     */
    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        if (chunkSource.hasTicket(chunkX, chunkZ) || loadedThisTick.contains(new ChunkPos(chunkX, chunkZ))) return true;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            BlockPos p = player.m_20183_();
            if (Math.abs((p.m_123341_() >> 4) - chunkX) <= VIEW_DISTANCE && Math.abs((p.m_123343_() >> 4) - chunkZ) <= VIEW_DISTANCE) return true;
        }
        return false;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : entities()) {
            if (entity.m_213877_()) continue;
            entity.f_19797_++;
            entity.m_8119_();
        }
        entities.values().removeIf(Entity::m_213877_);
        loadedThisTick.clear();
    }
}
