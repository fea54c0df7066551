/*
 * Color source fixed to the palette's color when it is constructed, so later changes to the
 * palette are not seen.
 */
package gg.oblavan.particle.system.values;

import gg.oblavan.particle.system.Particle;

import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;

public class StableColorValue implements IColorValue {

    private Color color;

    public StableColorValue(Palette palette) {
        color = palette.getColor();
    }

    @Override
    public Color generateValue(Particle particle) {
        // Cloning gives each caller its own Color object rather than the shared field.
        return color.clone();
    }
}
