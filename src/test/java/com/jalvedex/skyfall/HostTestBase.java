package com.jalvedex.skyfall;

import com.jalvedex.skyfall.data.SkyfallSavedData;
import com.jalvedex.skyfall.entity.FallingCrateEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;

/**
 * Starts the example host on a fresh world folder and feeds it console lines, as a person would.
 */
abstract class HostTestBase {
    /**
     * A fresh temporary folder per test, so saved data never carries over between tests.
     */
    @TempDir
    Path world;

    Main host;

    @BeforeEach
    void startHost() {
        host = Main.start(world);
    }

    /** Runs the lines and returns what the player's client showed meanwhile (chat lines and toasts). */
    List<String> run(String... lines) {
        // Only lines shown after this point are returned; the copy is needed because the client
        // list keeps growing.
        int from = host.client.shown.size();
        for (String line : lines) host.run(line);
        return new ArrayList<>(host.client.shown.subList(from, host.client.shown.size()));
    }

    ServerLevel level() {
        return host.server.overworld();
    }

    SkyfallSavedData data() {
        return SkyfallSavedData.get(host.server);
    }

    /**
     * Tickets held by the overworld's chunk source.
     */
    int tickets() {
        return level().m_7726_().ticketCount();
    }

    /**
     * Removed entities are filtered out, so a crate that has landed or been placed no longer
     * counts.
     */
    List<FallingCrateEntity> fallingCrates() {
        return level().entities().stream().filter(e -> e instanceof FallingCrateEntity)
                .map(e -> (FallingCrateEntity) e).filter(e -> !e.m_213877_()).toList();
    }

    /** Counts the crate blocks of the 3x3x3 around the core: 1 core and 26 parts when whole. */
    int[] crateBlocksAround(BlockPos core) {
        // Index 0 counts core blocks and index 1 part blocks over the 27 positions.
        int[] cores = {0, 0};
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    var state = level().m_8055_(core.m_7918_(x, y, z));
                    if (state.m_60713_(SkyfallBlockRegistries.SKYFALL_CRATE_CORE.get())) cores[0]++;
                    if (state.m_60713_(SkyfallBlockRegistries.SKYFALL_CRATE_PART.get())) cores[1]++;
                }
            }
        }
        return cores;
    }

    /**
     * Ids in the mod's "skyfall" namespace.
     */
    static ResourceLocation id(String path) {
        return new ResourceLocation("skyfall", path);
    }
}
