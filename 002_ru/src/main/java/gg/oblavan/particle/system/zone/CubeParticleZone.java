/*
 * Spawn zone that returns a random point in a box centred on the origin, with size as the full
 * extent on each axis.
 */
package gg.oblavan.particle.system.zone;

import gg.oblavan.particle.system.RandomUtils;
import lombok.AllArgsConstructor;

import ru.oblavan.enginex.util.V3;

@AllArgsConstructor
public class CubeParticleZone implements IParticleZone {

    private V3 size;

    @Override
    public V3 generatePos() {
        // Each axis is scaled by a random factor near ±0.5. For example, size (4,2,2) with factors
        // (0.5,-0.25,0) gives (2,-0.5,0).
        return size.clone().multiply(new V3(RandomUtils.getRandomDouble(-0.5D, 0.5D), RandomUtils.getRandomDouble(-0.5D, 0.5D), RandomUtils.getRandomDouble(-0.5D, 0.5D)));
    }

}
