// Stand-in for the game client: the common supertype of client events and the registry of their buses.
package dev.welsario.clientapi.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each event class has one bus; {@code X.BUS} is the same object as {@code Event.bus(X.class)}.
 */
public abstract class Event {

    private static final Map<Class<?>, Bus<?>> BUSES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <E extends Event> Bus<E> bus(Class<E> type) {
        return (Bus<E>) BUSES.computeIfAbsent(type, t -> new Bus<E>());
    }
}
