// Stand-in for the game client: the client's main framebuffer; binding it does nothing.
package dev.welsario.clientapi.render;

public class Framebuffer {

    public void bindFramebuffer(boolean viewport) {
    }
}
