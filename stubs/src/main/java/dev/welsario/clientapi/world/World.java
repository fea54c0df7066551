// Stand-in for the game client: the loaded world, as a map of its entities by id.
package dev.welsario.clientapi.world;

import dev.welsario.clientapi.entity.Entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class World {

    private final Map<Integer, Entity> entities = new ConcurrentHashMap<>();

    /**
     * @return the entity with the id, or null
     */
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getEntityId(), entity);
        entity.setWorld(this);
    }

    public void removeEntity(int id) {
        Entity entity = entities.remove(id);
        if (entity != null) entity.setWorld(null);
    }
}
