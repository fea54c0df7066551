// Stand-in for the game client: draws the buffer builder's vertices (here: keeps each batch drawn).
package dev.welsario.clientapi.render;

import java.util.ArrayList;
import java.util.List;

/**
 * The batches drawn since the last {@link #clearDrawn()}, which the host calls at the start of each
 * frame, are kept in order.
 */
public class Tessellator {

    private final BufferBuilder bufferBuilder = new BufferBuilder();
    private final List<Batch> drawn = new ArrayList<>();

    public BufferBuilder getBufferBuilder() {
        return bufferBuilder;
    }

    public void draw() {
        drawn.add(bufferBuilder.finish());
    }

    /**
     * @return the batches drawn since the last clear, in drawing order
     */
    public List<Batch> getDrawn() {
        return new ArrayList<>(drawn);
    }

    public void clearDrawn() {
        drawn.clear();
    }

    /**
     * One draw call: the GL mode (e.g. 5 triangle strip, 7 quads), the vertex format and the vertices.
     */
    public record Batch(int mode, VertexFormat format, List<BufferBuilder.Vertex> vertices) {
    }
}
