// Stand-in for the game client: the potion registry, one Potion instance per id.
package dev.welsario.clientapi.potion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PotionRegistry {

    private final Map<Integer, Potion> potions = new ConcurrentHashMap<>();

    /**
     * @return the potion with the id; an id not registered yet gets a plain potion named "effect.ID"
     */
    public Potion getPotion(int id) {
        return potions.computeIfAbsent(id, key -> new Potion(key, "effect." + key, false, 0));
    }

    public void register(Potion potion) {
        potions.put(potion.getId(), potion);
    }
}
