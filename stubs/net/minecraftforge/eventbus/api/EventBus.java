// Stand-in for Forge's event bus: listeners by event type and priority; post reaches the listeners of the event's class and its supertypes.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

/**
 * post calls every matching listener even after one cancels the event, and returns the event;
 * Forge's bus skips listeners not set to receive canceled events and returns whether the event was
 * canceled.
 */
public final class EventBus {
    private final List<Listener> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(new Listener(EventPriority.NORMAL, type, event -> listener.accept((T) event)));
    }

    /** Takes the class's public static methods that carry SubscribeEvent, as Forge does. */
    public void register(Class<?> owner) {
        for (Method method : owner.getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null && Modifier.isStatic(method.getModifiers())) {
                listeners.add(new Listener(subscribe.priority(), method.getParameterTypes()[0], event -> invoke(method, event)));
            }
        }
    }

    public <T extends Event> T post(T event) {
        listeners.stream()
                .filter(listener -> listener.type().isInstance(event))
                .sorted(Comparator.comparing(Listener::priority))
                .toList()
                .forEach(listener -> listener.consumer().accept(event));
        return event;
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException exception) {
            throw exception.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(exception.getCause());
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private record Listener(EventPriority priority, Class<?> type, Consumer<Event> consumer) {
    }
}
