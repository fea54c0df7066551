// Stand-in for the game client: the player's inventory screen.
package dev.welsario.clientapi.gui.inventory;

import dev.welsario.clientapi.gui.Screen;

public class InventoryScreen extends Screen {
}
