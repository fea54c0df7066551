/*
 * Produces a double value for a given particle each time it is called.
 */
package gg.oblavan.particle.system.values;

import gg.oblavan.particle.system.Particle;

public interface IDoubleValue {

    double generateValue(Particle particle);
}
