/*
 * Double source that returns one constant for every particle. Lombok supplies the constructor and
 * equality by value.
 */
package gg.oblavan.particle.system.values;

import gg.oblavan.particle.system.Particle;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@EqualsAndHashCode
public class StableDoubleValue implements IDoubleValue {

    private double value;

    @Override
    public double generateValue(Particle particle) {
        return value;
    }

}
