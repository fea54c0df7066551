// Stand-in for the game client: draws a screen each frame.
package dev.welsario.clientapi.gui;

@FunctionalInterface
public interface ScreenDrawHandler {

    void drawScreen(Screen screen, int mouseX, int mouseY, float partialTicks);
}
