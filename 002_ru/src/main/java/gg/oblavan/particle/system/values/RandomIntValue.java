/*
 * Produces a particle's integer value at random between the two stored bounds by rounding a random
 * double down; the particle argument is never read.
 */
package gg.oblavan.particle.system.values;

import gg.oblavan.particle.system.Particle;
import gg.oblavan.particle.system.RandomUtils;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@EqualsAndHashCode
public class RandomIntValue implements IIntValue {

    private int min, max;

    /**
     * Uniform in [min, max), like RandomDoubleValue: (10, 30) gives 10..29.
     */
    @Override
    public int generateValue(Particle particle) {
        return (int) Math.floor(RandomUtils.getRandomDouble(min, max));
    }

}
