// Stand-in for the game client: the vertex layouts mods draw with.
package dev.welsario.clientapi.render;

public class DefaultVertexFormats {

    public static final VertexFormat POSITION = new VertexFormat("position");
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("position_tex_color");
}
