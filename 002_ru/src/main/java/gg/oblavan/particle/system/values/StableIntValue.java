/*
 * Int source that returns one constant for every particle. Lombok supplies the constructor and
 * equality by value.
 */
package gg.oblavan.particle.system.values;

import gg.oblavan.particle.system.Particle;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@EqualsAndHashCode
public class StableIntValue implements IIntValue {

    private int value;

    @Override
    public int generateValue(Particle particle) {
        return value;
    }

}
