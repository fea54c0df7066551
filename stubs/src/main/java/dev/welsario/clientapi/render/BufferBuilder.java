// Stand-in for the game client: the vertex buffer of the tessellator; it keeps the batch being built.
package dev.welsario.clientapi.render;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder {

    private int mode;
    private VertexFormat format;
    private final List<Vertex> vertices = new ArrayList<>();
    private double x, y, z, u, v;
    private int argb = -1;

    public void begin(int mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        vertices.clear();
    }

    public BufferBuilder pos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public BufferBuilder tex(double u, double v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public BufferBuilder color(int red, int green, int blue, int alpha) {
        this.argb = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    public void endVertex() {
        vertices.add(new Vertex(x, y, z, u, v, argb));
        u = v = 0;
        argb = -1;
    }

    /**
     * Ends the batch, as the tessellator draws it.
     */
    Tessellator.Batch finish() {
        Tessellator.Batch batch = new Tessellator.Batch(mode, format, List.copyOf(vertices));
        vertices.clear();
        return batch;
    }

    /**
     * A vertex: position, texture coordinates and ARGB colour (-1, white, when none was given).
     */
    public record Vertex(double x, double y, double z, double u, double v, int argb) {
    }
}
