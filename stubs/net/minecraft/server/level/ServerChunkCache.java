// Stand-in for Minecraft 1.20.1's ServerChunkCache (SRG names): chunk tickets counted per type, position, level and key.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    private record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object key) {}

    private final Map<Ticket, Integer> tickets = new HashMap<>();

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        // Equal tickets stack here; in Minecraft one removal frees them.
        tickets.merge(new Ticket(type, pos, distance, value), 1, Integer::sum);
    }

    // Only a ticket with the same type, position, level and key is released.
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.computeIfPresent(new Ticket(type, pos, distance, value), (t, n) -> n > 1 ? n - 1 : null);
    }

    public boolean hasTicket(int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        return tickets.keySet().stream().anyMatch(t -> t.pos.equals(pos));
    }

    public int ticketCount() {
        return tickets.values().stream().mapToInt(Integer::intValue).sum();
    }
}
