// Stand-in for Minecraft 1.20.1's TicketType (SRG names): a kind of chunk-loading ticket.
package net.minecraft.server.level;

import java.util.Comparator;

public final class TicketType<T> {
    private final String name;
    private final Comparator<T> comparator;
    private final long lifespan;

    private TicketType(String name, Comparator<T> comparator, long lifespan) {
        this.name = name;
        this.comparator = comparator;
        this.lifespan = lifespan;
    }

    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespanTicks) {
        return new TicketType<>(name, comparator, lifespanTicks);
    }

    public Comparator<T> getComparator() { return comparator; }
    public long timeout() { return lifespan; }

    @Override public String toString() { return name; }
}
