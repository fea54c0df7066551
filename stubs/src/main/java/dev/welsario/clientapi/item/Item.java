// Stand-in for the game client: an item type; one instance per numeric id.
package dev.welsario.clientapi.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Item {

    private static final Map<Integer, Item> ITEMS = new ConcurrentHashMap<>();

    private final int id;

    private Item(int id) {
        this.id = id;
    }

    public static Item of(int id) {
        return ITEMS.computeIfAbsent(id, Item::new);
    }

    public int getId() {
        return id;
    }

    /**
     * @return the name of a stack of this item that has no custom name
     */
    public String getName() {
        return "item." + id;
    }
}
