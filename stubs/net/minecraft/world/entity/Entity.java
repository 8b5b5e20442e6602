// Stand-in for Minecraft 1.20.1's Entity (SRG names): position, motion with block collision, ticking and removal.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    /**
     * Ids stay 0 here until setId is called, while Minecraft gives each new entity a fresh id from
     * a shared counter.
     */
    private int id;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private float yRot;
    private boolean noGravity;
    private RemovalReason removalReason;
    public boolean f_19794_;
    public int f_19797_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }

    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean m_20096_() { return onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_146922_(float yaw) { this.yRot = yaw; }

    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public boolean m_20310_(int permissionLevel) { return false; }
    public boolean m_142389_() { return false; }

    // Moves by the delta; a downward move stops on top of the first block with a collision shape.
    public void m_6478_(MoverType type, Vec3 delta) {
        double x = position.f_82479_ + delta.f_82479_;
        double y = position.f_82480_ + delta.f_82480_;
        double z = position.f_82481_ + delta.f_82481_;
        onGround = false;
        // Horizontal and upward moves pass through blocks here, while Minecraft collides on every
        // axis.
        if (!f_19794_ && delta.f_82480_ < 0) {
            for (int by = Mth.m_14107_(position.f_82480_) - 1; by + 1 >= y; by--) {
                BlockPos below = new BlockPos(Mth.m_14107_(x), by, Mth.m_14107_(z));
                if (!level.m_8055_(below).m_60812_(level, below).m_83281_()) {
                    y = by + 1;
                    onGround = true;
                    deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
                    break;
                }
            }
        }
        position = new Vec3(x, y, z);
    }

    public void m_8119_() {
        // The base entity has no behaviour of its own; subclasses move and act here.
    }

    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public abstract Packet<ClientGamePacketListener> m_5654_();

    public enum RemovalReason { KILLED, DISCARDED }
}
