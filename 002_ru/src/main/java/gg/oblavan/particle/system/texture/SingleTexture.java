/*
 * Texture storage that returns the same texture data for every particle and every progress,
 * ignoring both arguments.
 */
package gg.oblavan.particle.system.texture;

import gg.oblavan.particle.system.Particle;
import lombok.AllArgsConstructor;

@AllArgsConstructor
public class SingleTexture implements ITextureStorage {

    private TextureData textureData;

    @Override
    public TextureData getTextureData(Particle particle, double lifeProgress) {
        return textureData;
    }

}
