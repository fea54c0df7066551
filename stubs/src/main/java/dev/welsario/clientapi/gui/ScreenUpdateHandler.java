// Stand-in for the game client: called on each client tick while a screen is displayed.
package dev.welsario.clientapi.gui;

@FunctionalInterface
public interface ScreenUpdateHandler {

    void update(Screen screen);
}
