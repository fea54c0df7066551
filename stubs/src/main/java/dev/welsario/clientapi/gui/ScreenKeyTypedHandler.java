// Stand-in for the game client: called when a key is typed while a screen is displayed.
package dev.welsario.clientapi.gui;

@FunctionalInterface
public interface ScreenKeyTypedHandler {

    void keyTyped(Screen screen, char typedChar, int keyCode);
}
