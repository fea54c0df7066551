/*
 * Supplies the texture region a particle uses at a given life progress.
 */
package gg.oblavan.particle.system.texture;

import gg.oblavan.particle.system.Particle;

public interface ITextureStorage {

    TextureData getTextureData(Particle particle, double lifeProgress);
}
