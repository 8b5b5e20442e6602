// Stand-in for Forge 1.20.1's event bus implementation: synchronous dispatch by event class and priority.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    // type == null: a lambda whose event type is unknown until it is called (see callUntyped).
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> action) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        add(new Listener(declaredType(listener), EventPriority.NORMAL, false, cast(listener)));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener) {
        add(new Listener(eventType, priority, receiveCanceled, cast(listener)));
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue; // a class: statics; an object: instance
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event parameter");
            Object receiver = isClass ? null : target;
            add(new Listener(params[0], sub.priority(), sub.receiveCanceled(), e -> invoke(m, receiver, e)));
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type == null) callUntyped(l.action, event);
            else if (l.type.isInstance(event)) l.action.accept(event);
        }
        return event.isCanceled();
    }

    private void add(Listener l) {
        listeners.add(l);
        listeners.sort(Comparator.comparing(Listener::priority)); // stable: keeps registration order within a priority
    }

    // A lambda's accept(Object) casts to its event type first; a ClassCastException naming this event and thrown by
    // that cast (hidden lambda frame, so the top visible frame is this method) means "not for this event".
    private static void callUntyped(Consumer<Event> action, Event event) {
        try {
            action.accept(event);
        } catch (ClassCastException e) {
            StackTraceElement top = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
            boolean fromCast = top != null && (top.getClassName().contains("$$Lambda")
                    || (top.getClassName().equals(EventBus.class.getName()) && top.getMethodName().equals("callUntyped")));
            String msg = String.valueOf(e.getMessage());
            if (!fromCast || !msg.startsWith("class " + event.getClass().getName() + " cannot be cast")) throw e;
        }
    }

    // A class implementing Consumer<SomeEvent> has a non-bridge accept(SomeEvent); lambdas only have accept(Object).
    private static Class<?> declaredType(Consumer<?> listener) {
        for (Method m : listener.getClass().getMethods())
            if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) return m.getParameterTypes()[0];
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Event> cast(Consumer<? extends Event> c) {
        return (Consumer<Event>) c;
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException re) throw re;
            if (ex.getCause() instanceof Error err) throw err;
            throw new RuntimeException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Cannot call listener " + m, ex);
        }
    }
}
