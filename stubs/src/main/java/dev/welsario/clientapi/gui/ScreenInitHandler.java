// Stand-in for the game client: called when a screen is displayed.
package dev.welsario.clientapi.gui;

@FunctionalInterface
public interface ScreenInitHandler {

    void init(Screen screen);
}
