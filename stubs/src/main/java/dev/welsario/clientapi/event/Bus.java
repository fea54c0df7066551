// Stand-in for the game client: the bus of one event class.
package dev.welsario.clientapi.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Posting calls the consumers by priority, higher first, and in registration order within one priority.
 */
public class Bus<E extends Event> {

    private final List<Registration<E>> registrations = new ArrayList<>();

    public void register(Listener owner, Consumer<? super E> consumer, int priority) {
        owner.add(this);
        synchronized (this) {
            int index = 0;
            while (index < registrations.size() && registrations.get(index).priority >= priority) index++;
            registrations.add(index, new Registration<>(owner, consumer, priority));
        }
    }

    /**
     * Drops every registration of the owner on this bus.
     */
    public synchronized void unregister(Listener owner) {
        registrations.removeIf(r -> r.owner == owner);
    }

    /**
     * @return the event, so the caller can read what the consumers set on it (e.g. the cancel flag)
     */
    public E post(E event) {
        List<Registration<E>> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(registrations);
        }
        for (Registration<E> registration : snapshot) registration.consumer.accept(event);
        return event;
    }

    private record Registration<E>(Listener owner, Consumer<? super E> consumer, int priority) {
    }
}
