// Stand-in for Minecraft 1.20.1's Level (SRG names): a flat world of blocks in a map, with block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A flat world kept in maps, with fixed heights -64 to 320 for every dimension.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    // The flat ground: stone up to y 62, grass at y 63, air above.
    public static final int GROUND_Y = 63;
    private static int nextEntityId = 1;

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    // Host counters: sounds, particles and explosions change nothing in the world.
    public int soundsPlayed;
    public int particlesAdded;
    public int explosions;

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    /**
     * Null for every level here unless a subclass overrides it.
     */
    public MinecraftServer m_7654_() { return null; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Outside the height range this gives plain air; Minecraft gives void air.
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return Blocks.f_50016_.m_49966_();
        BlockState placed = blocks.get(pos.m_121878_());
        if (placed != null) return placed;
        if (pos.m_123342_() > GROUND_Y) return Blocks.f_50016_.m_49966_();
        return (pos.m_123342_() == GROUND_Y ? Blocks.GRASS_BLOCK : Blocks.STONE).m_49966_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and the result is always true, with no neighbour updates; Minecraft
        // returns false when nothing changed.
        BlockState old = m_8055_(pos);
        blocks.put(pos.m_121878_(), state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos.m_121878_());
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity be = entityBlock.m_142194_(pos, state);
                if (be != null) {
                    be.m_142339_(this);
                    blockEntities.put(pos.m_121878_(), be);
                }
            }
        }
        return true;
    }

    // The top of the highest block that stops motion (a collision shape or a fluid), leaves not counted.
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored; each call scans the column from the top instead of
        // reading a stored heightmap.
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            boolean blocksMotion = !state.m_60812_(this, pos).m_83281_() || !state.m_60819_().m_76178_();
            if (blocksMotion && !state.m_204336_(BlockTags.f_13035_)) return y + 1;
        }
        return m_141937_();
    }

    public boolean m_7967_(Entity entity) {
        entity.setId(nextEntityId++);
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public Entity m_6815_(int id) { return entities.get(id); }

    public List<Entity> entities() { return new ArrayList<>(entities.values()); }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundsPlayed++;
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particlesAdded++;
    }

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        explosions++;
        return new Explosion(x, y, z, radius);
    }

    public enum ExplosionInteraction { NONE }
}
