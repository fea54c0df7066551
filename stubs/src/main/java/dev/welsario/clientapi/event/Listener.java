// Stand-in for the game client: the owner handle of event registrations.
package dev.welsario.clientapi.event;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A mod's handle under which it registers its event consumers, so they can be dropped together.
 */
public class Listener {

    private final Set<Bus<?>> buses = new LinkedHashSet<>();

    synchronized void add(Bus<?> bus) {
        buses.add(bus);
    }

    /**
     * Drops every registration made under this listener.
     */
    public void unregisterAll() {
        List<Bus<?>> registered;
        synchronized (this) {
            registered = new ArrayList<>(buses);
            buses.clear();
        }
        for (Bus<?> bus : registered) bus.unregister(this);
    }
}
