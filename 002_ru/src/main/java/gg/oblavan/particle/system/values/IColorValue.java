/*
 * Produces a color for a given particle each time it is called.
 */
package gg.oblavan.particle.system.values;

import gg.oblavan.particle.system.Particle;

import ru.oblavan.enginex.util.Color;

public interface IColorValue {

    Color generateValue(Particle particle);
}
