/*
 * Picks a particle's texture region from a step timeline keyed by life progress. The builder
 * collects points whose x rises strictly within 0 to 1 and must end at exactly 1, then hands the
 * map to the private constructor. getTextureData scans the points in insertion order and returns
 * the texture of the last point whose key is at or below the progress.
 */
package gg.oblavan.particle.system.texture;

import gg.oblavan.particle.system.Particle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnimatedTexture implements ITextureStorage {

    /**
     * Keys are in ascending order, because the builder rejects any x not above the previous one
     * and a LinkedHashMap keeps insertion order.
     */
    private final Map<Double, TextureData> textureDataMap;

    private AnimatedTexture(Map<Double, TextureData> textureDataMap) {
        this.textureDataMap = textureDataMap;
    }

    @Override
    public TextureData getTextureData(Particle particle, double lifeProgress) {

        // Example with points 0.0 to A, 0.5 to B and 1.0 to C: progress 0.7 keeps 0.0 and then
        // 0.5, stops at 1.0 and returns B, while progress 1.0 returns C.
        Map.Entry<Double, TextureData> lastEntry = null;

        for(Map.Entry<Double, TextureData> entry : textureDataMap.entrySet()) {

            if(entry.getKey() <= lifeProgress) {
                lastEntry = entry;
            } else {
                // Before the first point, that point's texture holds.
                if(lastEntry == null) return entry.getValue();
                return lastEntry.getValue();
            }

        }
        // Reached only when every key is at or below the progress, so lastEntry is set and the
        // final point's texture is returned.
        return lastEntry.getValue();
    }

    public static AnimatedTextureBuilder builder() {
        return new AnimatedTextureBuilder();
    }

    public static class AnimatedTextureBuilder {

        private final Map<Double, TextureData> textureDataMap = new LinkedHashMap<>();
        /**
         * The -1 start lets a first point at x = 0 pass the strictly-increasing check.
         */
        private double lastX = -1;

        public AnimatedTextureBuilder addPoint(double x, TextureData textureData) {
            if(x < 0 || x > 1) throw new IllegalArgumentException("X can only be between 0 and 1");
            if(x <= lastX) throw new IllegalArgumentException("X cannot be less than the X value of the previous point");
            this.lastX = x;
            textureDataMap.put(x, textureData);
            return this;
        }

        public AnimatedTexture build() {
            if(textureDataMap.size() < 2) throw new IllegalArgumentException("To create a AnimatedTexture you need at least two points");
            // A final x of exactly 1 makes the last point cover progress 1.
            if(lastX != 1) throw new IllegalArgumentException("The last point of the curve must have X=1");
            return new AnimatedTexture(textureDataMap);
        }

    }



}
