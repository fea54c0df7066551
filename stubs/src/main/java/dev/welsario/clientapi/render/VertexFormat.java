// Stand-in for the game client: a vertex layout of the buffer builder.
package dev.welsario.clientapi.render;

public record VertexFormat(String name) {
}
