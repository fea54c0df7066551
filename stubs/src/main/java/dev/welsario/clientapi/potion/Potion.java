// Stand-in for the game client: a potion type; the registry keeps one instance per id.
package dev.welsario.clientapi.potion;

public class Potion {

    private final int id;
    private final String name;
    private final boolean badEffect;
    private final int statusIconIndex;

    public Potion(int id, String name, boolean badEffect, int statusIconIndex) {
        this.id = id;
        this.name = name;
        this.badEffect = badEffect;
        this.statusIconIndex = statusIconIndex;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isBadEffect() {
        return badEffect;
    }

    /**
     * @return the index of the icon in the 8-wide icon grid of the inventory texture
     */
    public int getStatusIconIndex() {
        return statusIconIndex;
    }
}
