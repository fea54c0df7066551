/*
 * Spawn zone that always returns a clone of one fixed position rather than the stored V3.
 */
package gg.oblavan.particle.system.zone;

import lombok.AllArgsConstructor;

import ru.oblavan.enginex.util.V3;

@AllArgsConstructor
public class PointParticleZone implements IParticleZone {

    private V3 pos;

    @Override
    public V3 generatePos() {
        return pos.clone();
    }
}
