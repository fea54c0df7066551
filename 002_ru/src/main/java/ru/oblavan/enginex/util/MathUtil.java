/*
 * Holds linear interpolation, which Color.progressTo applies to each channel.
 */
package ru.oblavan.enginex.util;

public class MathUtil {

    /**
     * Unclamped: t = 0 gives a, t = 1 gives b, other t extrapolate.
     */
    public static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

}
