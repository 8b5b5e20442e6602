// Stand-in for Forge 1.20.1's IEventBus: the members Skyfall and the host call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener);

    /** Registers the class's static @SubscribeEvent methods, each for the event class it takes. */
    void register(Class<?> subscriber);

    /** Runs the listeners for the event's class and its superclasses. */
    void post(Event event);
}
