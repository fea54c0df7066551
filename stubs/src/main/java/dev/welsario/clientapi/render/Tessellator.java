// Stand-in for the game client: draws the buffer builder's vertices (here: nothing).
package dev.welsario.clientapi.render;

public class Tessellator {

    private final BufferBuilder bufferBuilder = new BufferBuilder();

    public BufferBuilder getBufferBuilder() {
        return bufferBuilder;
    }

    public void draw() {
    }
}
