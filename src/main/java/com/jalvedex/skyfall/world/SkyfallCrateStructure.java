/*
 * Checks, builds and removes a 3x3x3 crate made of one core block at the centre and part blocks
 * around it, all addressed by the core position and the half-width R. canPlace is the gate to call
 * before place, because place overwrites every cell without checking it. findCore maps any cell of
 * a cube back to its core. remove and removeWithFx use findCore, so callers may pass any cell of
 * the cube. removeWithFx plays sounds and particles and then hands the block clearing to remove.
 */
package com.jalvedex.skyfall.world;

import com.jalvedex.skyfall.SkyfallBlockRegistries;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class SkyfallCrateStructure {
    private SkyfallCrateStructure() {}

    // 3x3x3
    public static final int R = 1;

    // Placement validation tunables
    private static final int MIN_SUPPORTED_COLUMNS = 1;  // how many base columns must be solid-ish

    /**
     * Checks whether a 3x3x3 crate structure can be placed with the core at corePos.
     */
    public static boolean canPlace(ServerLevel level, BlockPos corePos) {
        // Reject overlap with existing crate structure
        for (int x = -R; x <= R; x++) {
            for (int y = -R; y <= R; y++) {
                for (int z = -R; z <= R; z++) {
                    BlockPos p = corePos.m_7918_(x, y, z);
                    BlockState s = level.m_8055_(p);
                    if (s.m_60713_(SkyfallBlockRegistries.SKYFALL_CRATE_CORE.get())
                            || s.m_60713_(SkyfallBlockRegistries.SKYFALL_CRATE_PART.get())) {
                        // Any core or part block inside the 27-cell footprint refuses placement,
                        // so a new cube cannot take cells from an existing one.
                        return false;
                    }
                }
            }
        }

        // Base columns check
        int supported = 0;
        // The floor layer sits directly under the cube's bottom layer, two below the core with
        // R = 1.
        int y = corePos.m_123342_() - R - 1;

        // Each of the nine columns under the cube adds at most one to supported. With
        // MIN_SUPPORTED_COLUMNS at 1, a single supporting column is enough, so a cube may overhang
        // an edge.
        for (int x = -R; x <= R; x++) {
            for (int z = -R; z <= R; z++) {
                BlockPos floor = new BlockPos(corePos.m_123341_() + x, y, corePos.m_123343_() + z);

                // A floor cell holding fluid counts only when that fluid is water. Any other fluid
                // leaves the column unsupported, and continue skips the block tests below for that
                // cell.
                if (!level.m_6425_(floor).m_76178_()) {
                    // water counts as support
                    if (level.m_6425_(floor).m_192917_(Fluids.f_76193_)) {
                        supported++;
                    }
                    continue;
                }

                BlockState floorState = level.m_8055_(floor);

                // A floor cell without fluid supports when its state passes both tests here, or
                // when it is one of the two specific blocks that isSoftReplaceable also accepts.
                if (!floorState.m_60795_() && !floorState.m_60812_(level, floor).m_83281_()) {
                    supported++;
                } else if (floorState.m_60713_(Blocks.f_50125_) || floorState.m_60713_(Blocks.f_50127_)) {
                    supported++;
                }
            }
        }

        // Example: with the core at y 64 the floor layer is y 62. If none of those nine floor
        // cells supports, supported stays 0 and placement is refused.
        if (supported < MIN_SUPPORTED_COLUMNS) return false;

        // Require all 27 blocks be replaceable
        for (int x = -R; x <= R; x++) {
            for (int yy = -R; yy <= R; yy++) {
                for (int z = -R; z <= R; z++) {
                    BlockPos p = corePos.m_7918_(x, yy, z);
                    FluidState f = level.m_6425_(p);

                    // A cell holding any fluid other than water rejects at once. Cells with water
                    // still go through isSoftReplaceable, which applies its own fluid rule.
                    if (!f.m_76178_() && !f.m_192917_(Fluids.f_76193_)) return false;

                    BlockState s = level.m_8055_(p);
                    if (!isSoftReplaceable(level, p, s)) return false;
                }
            }
        }

        return true;
    }

    // Replaceable detection
    private static boolean isSoftReplaceable(ServerLevel level, BlockPos pos, BlockState state) {
        if (state.m_60795_()) return true;

        // The fluid check sits after the first state test and before every other rule. A state
        // that fails the first test while holding fluid is refused, even if it has an empty shape
        // or is in the leaves tag.
        if (!level.m_6425_(pos).m_76178_()) return false;

        if (state.m_60812_(level, pos).m_83281_()) return true;

        if (state.m_204336_(BlockTags.f_13035_)) return true; // LEAVES tag

        if (state.m_60713_(Blocks.f_50125_) || state.m_60713_(Blocks.f_50127_)) return true;

        if (state.m_60713_(Blocks.f_152499_)) return true;

        if (state.m_60713_(Blocks.f_50191_)) return true;

        return false;
    }

    /**
     * Places the structure with core at corePos.
     */
    public static void place(ServerLevel level, BlockPos corePos) {
        // The two default states are fetched once and reused for all 27 writes.
        BlockState part = SkyfallBlockRegistries.SKYFALL_CRATE_PART.get().m_49966_();
        BlockState core = SkyfallBlockRegistries.SKYFALL_CRATE_CORE.get().m_49966_();

        for (int x = -R; x <= R; x++) {
            for (int y = -R; y <= R; y++) {
                for (int z = -R; z <= R; z++) {
                    BlockPos p = corePos.m_7918_(x, y, z);
                    level.m_7731_(p, part, 3);
                }
            }
        }
        // The core is written last, over the part block the loop put at the centre. The centre
        // ends up as the core and the other 26 cells as parts.
        level.m_7731_(corePos, core, 3);
    }

    public static void remove(ServerLevel level, BlockPos coreOrAnyCratePos) {

        BlockPos core = findCore(level, coreOrAnyCratePos);
        // When no core lies within one block on each axis, the given position is treated as the
        // core. The sweep below clears only crate blocks, so other blocks in range are left as
        // they are.
        if (core == null) core = coreOrAnyCratePos;

        for (int x = -R; x <= R; x++) {
            for (int y = -R; y <= R; y++) {
                for (int z = -R; z <= R; z++) {
                    BlockPos p = core.m_7918_(x, y, z);
                    BlockState s = level.m_8055_(p);
                    // Example: passing the part at core plus (1,1,1) resolves to the core, and all
                    // 27 crate cells are set to the default state of Blocks.f_50016_.
                    if (s.m_60713_(SkyfallBlockRegistries.SKYFALL_CRATE_CORE.get())
                            || s.m_60713_(SkyfallBlockRegistries.SKYFALL_CRATE_PART.get())) {
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }

    public static void removeWithFx(ServerLevel level, BlockPos coreOrAnyCratePos) {
        BlockPos core = findCore(level, coreOrAnyCratePos);
        if (core == null) core = coreOrAnyCratePos;

        // Effects are centred on the middle of the core block.
        double cx = core.m_123341_() + 0.5;
        double cy = core.m_123342_() + 0.5;
        double cz = core.m_123343_() + 0.5;

        // Sounds
        level.m_6263_(null, cx, cy, cz, SoundEvents.f_12408_, SoundSource.BLOCKS, 1.0F, 0.9F);
        level.m_6263_(null, cx, cy, cz, SoundEvents.f_11852_, SoundSource.BLOCKS, 0.7F, 1.2F);

        // Particles
        level.m_8767_(ParticleTypes.f_123759_, cx, cy, cz, 30, 0.7, 0.4, 0.7, 0.02);

        level.m_8767_(ParticleTypes.f_123810_, cx, cy + 0.2, cz, 35, 0.8, 0.5, 0.8, 0.03);

        level.m_8767_(ParticleTypes.f_123809_, cx, cy + 0.2, cz, 60, 1.0, 0.7, 1.0, 0.12);

        // Ring
        for (int i = 0; i < 36; i++) {
            // 36 steps of 2π/36 put one particle every 10 degrees on a circle of radius 2 around
            // the core centre, just above its middle height.
            double ang = (Math.PI * 2.0) * (i / 36.0);
            double radius = 2.0;
            double x = cx + Math.cos(ang) * radius;
            double z = cz + Math.sin(ang) * radius;
            level.m_8767_(ParticleTypes.f_123796_, x, cy + 0.05, z, 1, 0, 0.01, 0, 0.01);
        }

        // Blocks are cleared only after every sound and particle call has been made.
        remove(level, core);
    }

    public static BlockPos findCore(ServerLevel level, BlockPos anyCratePos) {
        // Scans the 27 cells within one block of the given position, in x, then y, then z order,
        // and returns the first core found, or null if there is none. From any cell of a cube, its
        // core lies within that range.
        for (int x = -R; x <= R; x++) {
            for (int y = -R; y <= R; y++) {
                for (int z = -R; z <= R; z++) {
                    BlockPos p = anyCratePos.m_7918_(x, y, z);
                    BlockState s = level.m_8055_(p);
                    if (s.m_60713_(SkyfallBlockRegistries.SKYFALL_CRATE_CORE.get())) {
                        return p;
                    }
                }
            }
        }
        return null;
    }
}
