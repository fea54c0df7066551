/*
 * Lazily creates, loads and caches one instance per Manager subclass, keyed by its class, and
 * unLoad calls unloadManager on every cached instance.
 */
package ru.oblavan.csc.map;

import java.util.HashMap;
import java.util.Map;

import ru.oblavan.csc.map.map.MapManager;

public class Managers {

    private final Map<Class<? extends Manager>, Manager> managers = new HashMap();

    public void load() {
        getManager(MapManager.class);
    }

    /**
     * On the first request for a class, its no-argument constructor runs, then loadManager, and
     * only then is the instance cached. Later calls return that same instance. Instantiation
     * failures are rethrown unchecked.
     */
    public <T extends Manager> T getManager(Class<T> clazz) {
        Manager manager = this.managers.get(clazz);
        if (manager != null) {
            return (T) manager;
        }
        try {
            manager = clazz.newInstance();
            manager.loadManager();
            this.managers.put(clazz, manager);
            return (T) manager;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void unLoad() {
        for (Manager value : this.managers.values()) {
            value.unloadManager();
        }
    }
}
