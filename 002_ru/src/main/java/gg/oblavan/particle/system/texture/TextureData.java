/*
 * Holds a texture region as its minimum and maximum UV corners, each stored in a V3 built from two
 * coordinates.
 */
package gg.oblavan.particle.system.texture;

import ru.oblavan.enginex.util.V3;

public class TextureData {

    private final V3 uvMin, uvMax;

    public TextureData(double minU, double minV, double maxU, double maxV) {
        uvMin = new V3(minU, minV);
        uvMax = new V3(maxU, maxV);
    }

    public V3 getUvMin() {
        return uvMin;
    }

    public V3 getUvMax() {
        return uvMax;
    }
}
