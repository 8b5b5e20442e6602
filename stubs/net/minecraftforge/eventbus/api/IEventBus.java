// Stand-in for Forge 1.20.1's IEventBus: the members Skyfall and the host call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener);

    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Runs the listeners for the event's class (and superclasses); true if the event ended canceled. */
    boolean post(Event event);
}
