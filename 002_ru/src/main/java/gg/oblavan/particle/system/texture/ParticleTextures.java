/*
 * Gives each named particle texture one ninth of the atlas, computing the cell's bounds from its
 * column and row as fractions of the atlas size.
 */
package gg.oblavan.particle.system.texture;

/**
 * Regions of the particle atlas "particle/atlas.png", a 3x3 grid of equal cells read row by row.
 */
public class ParticleTextures {

    private static final double CELL = 1D / 3D;

    public static final TextureData QUAD = cell(0, 0);
    public static final TextureData CARVED_QUAD = cell(1, 0);
    public static final TextureData FADE_DOWN_UP = cell(2, 0);
    public static final TextureData GLITTER_0 = cell(0, 1);
    public static final TextureData GLITTER_1 = cell(1, 1);
    public static final TextureData GLITTER_2 = cell(2, 1);
    public static final TextureData GLITTER_3 = cell(0, 2);
    public static final TextureData GLITTER_4 = cell(1, 2);
    public static final TextureData GLITTER_5 = cell(2, 2);

    private static TextureData cell(int column, int row) {
        // Example: cell(2, 1) gives 2/3, 1/3, 1 and 2/3, that is, the column's start and the row's
        // start, then one cell further along each axis.
        return new TextureData(column * CELL, row * CELL, (column + 1) * CELL, (row + 1) * CELL);
    }

}
