/*
 * Double source that ignores the particle and draws a new random value from min to max on each
 * call. Lombok supplies the constructor and value equality.
 */
package gg.oblavan.particle.system.values;

import gg.oblavan.particle.system.Particle;
import gg.oblavan.particle.system.RandomUtils;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@EqualsAndHashCode
public class RandomDoubleValue implements IDoubleValue {

    private double min, max;

    @Override
    public double generateValue(Particle particle) {
        return RandomUtils.getRandomDouble(min, max);
    }

}
