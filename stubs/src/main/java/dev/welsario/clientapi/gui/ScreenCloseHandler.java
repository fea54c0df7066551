// Stand-in for the game client: called when a screen stops being displayed.
package dev.welsario.clientapi.gui;

@FunctionalInterface
public interface ScreenCloseHandler {

    void close(Screen screen);
}
