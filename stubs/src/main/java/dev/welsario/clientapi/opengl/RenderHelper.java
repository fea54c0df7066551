// Stand-in for the game client: item lighting switches; there is no GPU, so they do nothing.
package dev.welsario.clientapi.opengl;

public class RenderHelper {

    public static void enableGUIStandardItemLighting() {
    }

    public static void disableStandardItemLighting() {
    }
}
