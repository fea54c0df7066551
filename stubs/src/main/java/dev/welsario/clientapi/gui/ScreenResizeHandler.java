// Stand-in for the game client: called when the display of a screen is resized.
package dev.welsario.clientapi.gui;

import dev.welsario.clientapi.game.Minecraft;

@FunctionalInterface
public interface ScreenResizeHandler {

    void resize(Screen screen, Minecraft mc, int width, int height);
}
