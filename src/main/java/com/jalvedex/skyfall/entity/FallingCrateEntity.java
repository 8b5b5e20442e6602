/*
 * Simulates a crate that falls under adjustable gravity, then builds a loot-filled crate structure
 * where it comes down. Each m_8119_ call applies gravity, drag and a terminal-speed clamp scaled
 * by a synced multiplier, then moves the entity. When f_46443_ is true the call only spins and
 * emits particles; otherwise it announces the drop once to every listed player and, on ground or
 * fluid contact, runs landAndPlaceCrate. That method searches upward for a valid structure spot,
 * fills the crate from the saved loot table and plays a shockwave. Chunk tickets around a stored
 * center are released from m_142687_, and all state fields persist across save and load.
 */
package com.jalvedex.skyfall.entity;

import com.jalvedex.modulartoasts.api.Notification;
import com.jalvedex.modulartoasts.api.Notifications;
import com.jalvedex.modulartoasts.net.Network;
import com.jalvedex.skyfall.SkyfallRegistries;
import com.jalvedex.skyfall.blockentity.SkyfallCrateBlockEntity;
import com.jalvedex.skyfall.data.SkyfallSavedData;
import com.jalvedex.skyfall.world.SkyfallChunkTickets;
import com.jalvedex.skyfall.world.SkyfallCrateStructure;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class FallingCrateEntity extends Entity {
    /**
     * With a multiplier of 1, each call subtracts 0.06 from vertical speed and caps it at 3.5;
     * both scale linearly with the multiplier, so at 6 they become 0.36 and 21.
     */
    private static final double BASE_GRAVITY = 0.06;
    private static final double BASE_TERMINAL = 3.5;
    private static final double DRAG = 0.98;
    /**
     * Set before landing or void removal so later calls skip the landing logic; it is also saved,
     * so a reloaded entity that already began placing does nothing more.
     */
    private boolean landedOrPlacing = false;

    /**
     * Synced so both sides compute the same gravity and terminal speed in m_8119_; the value
     * stored here is always clamped by clampMult.
     */
    private static final EntityDataAccessor<Float> DATA_FALL_SPEED_MULT =
            SynchedEntityData.m_135353_(FallingCrateEntity.class, EntityDataSerializers.f_135029_);

    private float spin = 0.0f;
    private boolean announced = false;

    /**
     * Integer.MIN_VALUE on both axes means no ticket center has been set; hasTicketCenter tests
     * for this sentinel.
     */
    private int ticketCenterX = Integer.MIN_VALUE;
    private int ticketCenterZ = Integer.MIN_VALUE;

    private boolean ticketsReleased = false;

    public FallingCrateEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
    }

    public FallingCrateEntity(Level level) {
        this(SkyfallRegistries.FALLING_CRATE.get(), level);
    }

    /**
     * A null center is ignored and keeps any earlier center. Setting a center clears
     * ticketsReleased, so a later removal releases the tickets for this new area.
     */
    public void setTicketCenter(ChunkPos center) {
        if (center == null) return;
        this.ticketCenterX = center.f_45578_;
        this.ticketCenterZ = center.f_45579_;
        this.ticketsReleased = false;
    }

    private boolean hasTicketCenter() {
        return ticketCenterX != Integer.MIN_VALUE && ticketCenterZ != Integer.MIN_VALUE;
    }

    /**
     * Releases the region tickets held on the 3x3 chunk area around the ticket center (center +/-1 chunks).
     */
    private void releaseSkyfallTickets() {
        // The flag makes repeat calls do nothing. On a level that is not a ServerLevel the method
        // returns without setting it, so a later call can still release.
        if (ticketsReleased) return;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // With no center there is nothing to release, so the flag is set and no calls are made.
        if (!hasTicketCenter()) {
            ticketsReleased = true;
            return;
        }

        ChunkPos center = new ChunkPos(ticketCenterX, ticketCenterZ);
        // Covers nine chunks: a center of (10, -4) gives x from 9 to 11 and z from -5 to -3, each
        // passed with ticket type SKYFALL, level 2 and the chunk position as its value.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos cp = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                serverLevel.m_7726_().m_8438_(SkyfallChunkTickets.SKYFALL, cp, 2, cp);
            }
        }

        ticketsReleased = true;
    }

    /**
     * Plain air passes at once, and any fluid rejects the position even if the block has no shape.
     * Otherwise the block counts as air-like only when the shape returned by m_60812_ is empty.
     */
    private static boolean isReplaceableLikeAir(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return true;
        if (!level.m_6425_(pos).m_76178_()) return false;
        return state.m_60812_(level, pos).m_83281_();
    }

    @Override
    protected void m_8097_() {
        // Registers the synced multiplier with a default of 1.0, the value used until
        // setFallSpeedMultiplier or a loaded tag changes it.
        this.f_19804_.m_135372_(DATA_FALL_SPEED_MULT, 1.0f);
    }

    public void setFallSpeedMultiplier(float mult) {
        this.f_19804_.m_135381_(DATA_FALL_SPEED_MULT, clampMult(mult));
    }

    public float getFallSpeedMultiplier() {
        return this.f_19804_.m_135370_(DATA_FALL_SPEED_MULT);
    }

    private static float clampMult(float value) {
        // Keeps the multiplier in 0.1 to 6.0: 0.05 becomes 0.1 and 10 becomes 6.
        return Mth.m_14036_(value, 0.1f, 6.0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        float mult = getFallSpeedMultiplier();

        // Gravity is skipped when m_20068_ is true, but drag and the clamp below still apply, so
        // existing motion decays by 2% per call.
        if (!this.m_20068_()) {
            Vec3 motion = this.m_20184_();
            this.m_20334_(motion.f_82479_, motion.f_82480_ - BASE_GRAVITY * mult, motion.f_82481_);
        }

        Vec3 motion = this.m_20184_();
        double term = BASE_TERMINAL * mult;
        // Drag comes before the clamp. For example, at multiplier 1 a vertical speed of -1.0
        // becomes -1.06 after gravity, then -1.0388 after drag, which is inside ±3.5 and kept.
        this.m_20334_(motion.f_82479_ * DRAG, Mth.m_14008_(motion.f_82480_ * DRAG, -term, term), motion.f_82481_ * DRAG);

        this.m_6478_(MoverType.SELF, this.m_20184_());

        // The announced flag is saved to the tag, so a crate reloaded after its first server call
        // is not announced again.
        if (!this.m_9236_().f_46443_ && !announced) {
            announced = true;
            broadcastSpawnToast();
        }

        if (this.m_9236_().f_46443_) {
            // Spin grows by 8 per call and is passed to m_146922_. This branch returns early, so
            // the landing and void checks below run only where f_46443_ is false.
            spin += 8.0f;

            if (this.f_19796_.m_188501_() < 0.55f) {
                this.m_9236_().m_7106_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.25, this.m_20189_(), 0.0, 0.02, 0.0);
            }
            if (this.f_19796_.m_188501_() < 0.25f) {
                this.m_9236_().m_7106_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 0.20, this.m_20189_(), 0.0, 0.02, 0.0);
            }
            if (this.f_19796_.m_188501_() < 0.20f) {
                this.m_9236_().m_7106_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 0.15, this.m_20189_(), 0.0, 0.03, 0.0);
            }
            if (this.f_19796_.m_188501_() < 0.12f) {
                this.m_9236_().m_7106_(ParticleTypes.f_123809_, this.m_20185_(), this.m_20186_() + 0.15, this.m_20189_(), 0.0, 0.08, 0.0);
            }

            this.m_146922_(spin);
            return;
        }

        // Stops after landing has begun or once the entity is dead or removed, so a crate can be
        // placed at most once.
        if (this.landedOrPlacing || !this.m_6084_() || this.m_213877_()) return;

        boolean hitGround = this.m_20096_();
        boolean descending = this.m_20184_().f_82480_ <= 0.0;

        BlockPos pos = this.m_20183_();
        // Checks both the entity's own block and the one below it, so falling into water or lava
        // counts as landing even before m_20096_ reports contact.
        boolean inFluidHere = !this.m_9236_().m_6425_(pos).m_76178_() || !this.m_9236_().m_6425_(pos.m_7495_()).m_76178_();

        if (hitGround || (descending && inFluidHere)) {
            this.landedOrPlacing = true;
            landAndPlaceCrate();
            return;
        }

        // If m_141937_ returns -64, an entity below -96 is discarded with no crate, loot or
        // shockwave.
        if (this.m_20186_() < this.m_9236_().m_141937_() - 32) {
            this.landedOrPlacing = true;
            this.m_146870_();
        }
    }

    private void broadcastSpawnToast() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        BlockPos pos = this.m_20183_();

        // The three vanilla dimensions get short names; any other dimension shows its raw id, such
        // as a modded namespace:path string.
        String dimId = serverLevel.m_46472_().m_135782_().toString();
        String dimPretty;
        if (dimId.equals("minecraft:overworld")) dimPretty = "Overworld";
        else if (dimId.equals("minecraft:the_nether")) dimPretty = "Nether";
        else if (dimId.equals("minecraft:the_end")) dimPretty = "The End";
        else dimPretty = dimId;

        // The coordinates are where the crate is on its first server call, after that call's
        // movement, not where it will land.
        int x = pos.m_123341_();
        int y = pos.m_123342_();
        int z = pos.m_123343_();

        // For a crate at (120, 250, -40) this suggests "/tp @s 120 250 -40", which the click hint
        // puts in the player's chat box without running it.
        String suggestCmd = "/tp @s " + x + " " + y + " " + z;

        MutableComponent header =
                Component.m_237113_("☄ ").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                        .m_7220_(Component.m_237113_("SKYFALL").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD))
                        .m_7220_(Component.m_237113_(" » ").m_130940_(ChatFormatting.DARK_GRAY));

        MutableComponent coords = Component.m_237113_("X:").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(String.valueOf(x)).m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_("  Y:").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(String.valueOf(y)).m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_("  Z:").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(String.valueOf(z)).m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));

        MutableComponent dim = Component.m_237113_("  [" + dimPretty + "]").m_130940_(ChatFormatting.DARK_AQUA);

        MutableComponent clickHint = Component.m_237113_("  (Click to suggest /tp)")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                .m_130938_(style -> style
                        .m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, suggestCmd))
                        .m_131144_(new HoverEvent(
                                HoverEvent.Action.f_130831_,
                                Component.m_237113_("Suggest command:\n").m_130940_(ChatFormatting.GRAY)
                                        .m_7220_(Component.m_237113_(suggestCmd).m_130940_(ChatFormatting.GREEN))
                        ))
                );

        MutableComponent fullMsg = header
                .m_7220_(Component.m_237113_("A loot crate is falling at ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(coords)
                .m_7220_(dim)
                .m_7220_(clickHint);

        ItemStack icon = new ItemStack(Items.f_42768_);

        String title = "☄ Skyfall Event";
        String sub = "Crate inbound @ " + x + ", " + z + "  •  " + dimPretty;
        String extra = "Y=" + y;

        Notification notification = Notifications.custom(
                title,
                sub,
                extra,
                icon,
                140,
                null,
                SoundEvents.f_11860_,
                true
        );

        // Each player in the list gets both the toast notification and the styled chat line built
        // above.
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            Network.sendNotification(player, notification);
            player.m_213846_(fullMsg);
        }
    }

    private void landAndPlaceCrate() {
        // landedOrPlacing is already true when m_8119_ calls this, so the guard only stops
        // placement once the entity has been removed or has died.
        if (this.landedOrPlacing && (this.m_213877_() || !this.m_6084_())) return;

        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            this.landedOrPlacing = true;
            this.m_146870_();
            return;
        }

        BlockPos base = BlockPos.m_274446_(this.m_20182_());
        int bx = base.m_123341_();
        int bz = base.m_123343_();

        // Takes the highest solid block over the 3x3 columns around the crate. Each heightmap
        // value minus 1 is the top block, so column heights 70, 72 and 71 give 71, and coreGuess
        // starts two blocks above it, at 73.
        int highestGroundY = Integer.MIN_VALUE;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int groundY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx + dx, bz + dz);
                highestGroundY = Math.max(highestGroundY, groundY - 1);
            }
        }
        if (highestGroundY == Integer.MIN_VALUE) highestGroundY = base.m_123342_();

        BlockPos coreGuess = new BlockPos(bx, highestGroundY + 2, bz);

        // The first loop climbs out of fluid and the second climbs until the block is air-like,
        // each for at most 20 blocks, so the search below can still start inside fluid or solid
        // blocks.
        BlockPos scan = coreGuess;
        for (int i = 0; i < 20; i++) {
            if (!serverLevel.m_6425_(scan).m_76178_()) scan = scan.m_7494_();
            else break;
        }

        for (int i = 0; i < 20; i++) {
            if (!isReplaceableLikeAir(serverLevel, scan)) scan = scan.m_7494_();
            else break;
        }

        BlockPos placeCore = null;
        // Tries 81 layers from the scan height, with 25 horizontal spots per layer. The order 0,
        // 1, -1, 2, -2 checks the center column first, then spots further out, and the first spot
        // SkyfallCrateStructure.canPlace accepts wins.
        int[] offsets = new int[]{0, 1, -1, 2, -2};

        search:
        for (int up = 0; up <= 80; up++) {
            int y = scan.m_123342_() + up;
            for (int ox : offsets) {
                for (int oz : offsets) {
                    BlockPos tryPos = new BlockPos(scan.m_123341_() + ox, y, scan.m_123343_() + oz);
                    if (SkyfallCrateStructure.canPlace(serverLevel, tryPos)) {
                        placeCore = tryPos;
                        break search;
                    }
                }
            }
        }

        // When no spot fits, the shockwave still plays at the landing block but no structure or
        // loot is created.
        if (placeCore == null) {
            shockwave(serverLevel, base);
            this.m_146870_();
            return;
        }

        SkyfallCrateStructure.place(serverLevel, placeCore);

        // The loot is filled only if the block entity at the core is a SkyfallCrateBlockEntity
        // after placement; otherwise only the shockwave follows.
        BlockEntity blockEntity = serverLevel.m_7702_(placeCore);
        if (blockEntity instanceof SkyfallCrateBlockEntity crate) {
            SkyfallSavedData data = SkyfallSavedData.get(serverLevel);
            NonNullList<ItemStack> loot = data.lootTable().generateLoot(RandomSource.m_216327_());

            // Fills at most as many slots as both the crate and the loot list have. Extra loot
            // items are dropped from the list, and slots past the loot size are left as they are.
            int slots = Math.min(crate.m_6643_(), loot.size());

            // The slot writes are bracketed by beginServerFill and endServerFill, and m_6596_ is
            // called after the last one.
            crate.beginServerFill();
            for (int i = 0; i < slots; i++) crate.m_6836_(i, loot.get(i));
            crate.endServerFill();

            crate.m_6596_();
        }

        shockwave(serverLevel, placeCore);
        this.m_146870_();
    }

    /**
     * Centers all effects on the middle of the block: sounds, particle bursts, a ring of
     * particles, then an explosion with no source and interaction mode NONE.
     */
    private static void shockwave(ServerLevel level, BlockPos pos) {
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.BLOCKS, 1.0f, 1.0f);
        level.m_6263_(null, x, y, z, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.7f, 0.8f);

        level.m_8767_(ParticleTypes.f_123812_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        level.m_8767_(ParticleTypes.f_123796_, x, y, z, 55, 0.90, 0.15, 0.90, 0.02);
        level.m_8767_(ParticleTypes.f_123755_, x, y, z, 35, 0.70, 0.10, 0.70, 0.01);
        level.m_8767_(ParticleTypes.f_123797_, x, y, z, 70, 0.90, 0.35, 0.90, 0.35);
        level.m_8767_(ParticleTypes.f_123810_, x, y + 0.2, z, 25, 0.70, 0.20, 0.70, 0.03);

        for (int i = 0; i < 40; i++) {
            // Forty points spaced 9 degrees apart on a circle of radius 1.8; i = 10 gives an angle
            // of π/2, so that particle sits at (x, z + 1.8).
            double ang = (Math.PI * 2.0) * (i / 40.0);
            double radius = 1.8;
            double px = x + Math.cos(ang) * radius;
            double pz = z + Math.sin(ang) * radius;
            level.m_8767_(ParticleTypes.f_123796_, px, y + 0.05, pz, 1, 0.0, 0.01, 0.0, 0.0);
        }

        level.m_254849_(null, x, y, z, 1.2f, Level.ExplosionInteraction.NONE);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Tickets are released only where f_46443_ is false, before the superclass handles the
        // removal.
        if (!this.m_9236_().f_46443_) {
            releaseSkyfallTickets();
        }
        super.m_142687_(reason);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The multiplier goes through the setter so a stored value is clamped too. Missing keys
        // keep the current values, so a tag without ticket coordinates leaves the center unset.
        if (tag.m_128441_("FallSpeedMult")) setFallSpeedMultiplier(tag.m_128457_("FallSpeedMult"));
        if (tag.m_128441_("Announced")) announced = tag.m_128471_("Announced");
        if (tag.m_128441_("LandedOrPlacing")) landedOrPlacing = tag.m_128471_("LandedOrPlacing");

        if (tag.m_128441_("TicketCenterX")) ticketCenterX = tag.m_128451_("TicketCenterX");
        if (tag.m_128441_("TicketCenterZ")) ticketCenterZ = tag.m_128451_("TicketCenterZ");
        if (tag.m_128441_("TicketsReleased")) ticketsReleased = tag.m_128471_("TicketsReleased");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("FallSpeedMult", getFallSpeedMultiplier());
        tag.m_128379_("Announced", announced);
        tag.m_128379_("LandedOrPlacing", landedOrPlacing);

        // The ticket coordinates are written only when a center exists, so the unset sentinel is
        // never saved, while TicketsReleased is always written.
        if (hasTicketCenter()) {
            tag.m_128405_("TicketCenterX", ticketCenterX);
            tag.m_128405_("TicketCenterZ", ticketCenterZ);
        }
        tag.m_128379_("TicketsReleased", ticketsReleased);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's NetworkHooks to build the spawn packet for this entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_142389_() {
        return true;
    }
}
