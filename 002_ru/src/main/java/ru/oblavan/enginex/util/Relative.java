/*
 * Names the nine anchor fractions of a box as 2-D V3 constants with z at 0, where x 0 is the left
 * edge and x 1 the right. V3 setters change a vector in place, so changing one of these constants
 * would move every user that holds it.
 */
package ru.oblavan.enginex.util;

/**
 * Anchor points as fractions of a size, y pointing down, for origin and align. The vectors are
 * shared, so elements store copies of them.
 */
public final class Relative {

    public static final V3 TOP_LEFT = new V3(0, 0);
    public static final V3 TOP = new V3(0.5, 0);
    public static final V3 TOP_RIGHT = new V3(1, 0);
    public static final V3 LEFT = new V3(0, 0.5);
    public static final V3 CENTER = new V3(0.5, 0.5);
    public static final V3 RIGHT = new V3(1, 0.5);
    public static final V3 BOTTOM_LEFT = new V3(0, 1);
    public static final V3 BOTTOM = new V3(0.5, 1);
    public static final V3 BOTTOM_RIGHT = new V3(1, 1);

    private Relative() {
    }

}
