/*
 * Produces a spawn position, which may differ on each call.
 */
package gg.oblavan.particle.system.zone;

import ru.oblavan.enginex.util.V3;

public interface IParticleZone {

    V3 generatePos();
}
