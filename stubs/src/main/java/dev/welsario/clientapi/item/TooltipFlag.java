// Stand-in for the game client: how much an item tooltip shows.
package dev.welsario.clientapi.item;

public enum TooltipFlag {
    /**
     * The game's flag also has ADVANCED, which this stub lacks.
     */
    NORMAL
}
