/*
 * Draws random doubles from the calling thread's ThreadLocalRandom, so concurrent callers never
 * share one generator.
 */
package gg.oblavan.particle.system;

import java.util.concurrent.ThreadLocalRandom;

public class RandomUtils {

    /**
     * Uniform in [min, max); equal bounds give min.
     */
    public static double getRandomDouble(double min, double max) {
        return min + ThreadLocalRandom.current().nextDouble() * (max - min);
    }

}
