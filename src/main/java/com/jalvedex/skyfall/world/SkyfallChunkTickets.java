package com.jalvedex.skyfall.world;

import java.util.Comparator;

import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;

/**
 * Holds the chunk ticket type used to keep a dropping crate's 3x3 chunk area loaded until it is
 * released.
 */
public final class SkyfallChunkTickets {
    private SkyfallChunkTickets() {}

    // A long-lived ticket type used to keep the falling crate’s landing area loaded.
    public static final TicketType<ChunkPos> SKYFALL =
            TicketType.m_9465_("skyfall", Comparator.comparingLong(ChunkPos::m_45588_), 20 * 300);
}
