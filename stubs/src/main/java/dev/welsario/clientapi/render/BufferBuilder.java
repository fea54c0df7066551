// Stand-in for the game client: the vertex buffer of the tessellator; nothing is drawn.
package dev.welsario.clientapi.render;

public class BufferBuilder {

    public void begin(int mode, VertexFormat format) {
    }

    public BufferBuilder pos(double x, double y, double z) {
        return this;
    }

    public BufferBuilder tex(double u, double v) {
        return this;
    }

    public BufferBuilder color(int red, int green, int blue, int alpha) {
        return this;
    }

    public void endVertex() {
    }
}
