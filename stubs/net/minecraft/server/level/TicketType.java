// Stand-in for Minecraft 1.20.1's TicketType (SRG names): a kind of chunk-loading ticket.
package net.minecraft.server.level;

import java.util.Comparator;

// The stand-in keeps tickets until they are removed; the lifespan is not enforced.
public final class TicketType<T> {
    private final String name;

    private TicketType(String name) {
        this.name = name;
    }

    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespanTicks) {
        // The comparator is ignored too.
        return new TicketType<>(name);
    }

    @Override public String toString() { return name; }
}
