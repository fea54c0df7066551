/*
 * Describes how each particle's starting state and its change over its life are produced. Per-axis
 * value sources (IDoubleValue, IColorValue, IIntValue) are sampled against a Particle by the
 * generate methods to give the initial velocity, size, rotation, rotation velocity, color and life
 * length. An absent source gives zero, or white for color. The process methods then scale a
 * current vector or color per axis by the matching Curve read at the given life progress, using a
 * factor of 1 for any axis without a curve. Instances come from the nested builder, which supplies
 * defaults for the look-at flags and the texture storage when callers leave them unset.
 */
package gg.oblavan.particle.system;

import gg.oblavan.particle.system.texture.ITextureStorage;
import gg.oblavan.particle.system.texture.ParticleTextures;
import gg.oblavan.particle.system.texture.SingleTexture;
import gg.oblavan.particle.system.texture.TextureData;
import gg.oblavan.particle.system.values.IColorValue;
import gg.oblavan.particle.system.values.IDoubleValue;
import gg.oblavan.particle.system.values.IIntValue;

import java.util.function.Consumer;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

/**
 * Equality and hash code cover every field, including curves, value sources and the tick
 * processor, so two instances match only if those objects compare equal in turn. The all-args
 * constructor is package-private, so code outside the package goes through builder().
 */
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class ParticleData {
    /**
     * Initial velocity sources per axis; a null axis yields 0 in generateVelocity.
     */
    private IDoubleValue velocityX;
    private IDoubleValue velocityY;
    private IDoubleValue velocityZ;
    /**
     * Per-axis multipliers read at life progress; a null curve leaves that axis unscaled.
     */
    private Curve velocityXCurve;
    private Curve velocityYCurve;
    private Curve velocityZCurve;

    /**
     * When set, size takes precedence over sizeX, sizeY and sizeZ in generateSize.
     */
    private IDoubleValue size;
    private IDoubleValue sizeX;
    private IDoubleValue sizeY;
    private IDoubleValue sizeZ;
    private Curve sizeXCurve;
    private Curve sizeYCurve;
    private Curve sizeZCurve;

    /**
     * Rotation, rotation velocity and its curves follow the same null rules as the velocity
     * fields: 0 for a missing source and a factor of 1 for a missing curve.
     */
    private IDoubleValue rotationX;
    private IDoubleValue rotationY;
    private IDoubleValue rotationZ;
    private IDoubleValue rotationXVelocity;
    private IDoubleValue rotationYVelocity;
    private IDoubleValue rotationZVelocity;
    private Curve rotationXVelocityCurve;
    private Curve rotationYVelocityCurve;
    private Curve rotationZVelocityCurve;

    /**
     * build() sets this to false unless the builder was given an explicit value.
     */
    @Getter
    private boolean lookAtPlayerYaw;
    @Getter
    private boolean lookAtPlayerPitch;

    /**
     * A null color makes generateColor return white; each channel curve scales only its own
     * channel.
     */
    private IColorValue color;
    private Curve colorRCurve;
    private Curve colorGCurve;
    private Curve colorBCurve;
    private Curve colorACurve;

    /**
     * A null source makes generateLifeTicks return 0.
     */
    private IIntValue lifeTicks;

    /**
     * build() puts a SingleTexture of ParticleTextures.QUAD here unless a storage was set
     * explicitly.
     */
    @Getter
    private ITextureStorage textureStorage;
    /**
     * Exposed only through its getter; nothing in this class invokes it.
     */
    @Getter
    private Consumer<Particle> tickProcessor;

    /**
     * Each axis is sampled separately with the particle passed in. For example, with only
     * velocityY set to a source giving 3, the result is (0, 3, 0).
     */
    public V3 generateVelocity(Particle particle) {
        return new V3(
                velocityX != null ? velocityX.generateValue(particle) : 0,
                velocityY != null ? velocityY.generateValue(particle) : 0,
                velocityZ != null ? velocityZ.generateValue(particle) : 0
        );
    }

    /**
     * The uniform source is sampled once and copied to all three axes, so they are equal. Per-axis
     * sources are each sampled on their own. For example, with size giving 0.5 the result is (0.5,
     * 0.5, 0.5) even if sizeX is also set.
     */
    public V3 generateSize(Particle particle) {
        if (size != null) {
            double sizeValue = size.generateValue(particle);
            return new V3(sizeValue, sizeValue, sizeValue);
        }
        return new V3(
                sizeX != null ? sizeX.generateValue(particle) : 0,
                sizeY != null ? sizeY.generateValue(particle) : 0,
                sizeZ != null ? sizeZ.generateValue(particle) : 0
        );
    }

    /**
     * Missing axes default to 0, the same as in generateVelocity.
     */
    public V3 generateRotation(Particle particle) {
        return new V3(
                rotationX != null ? rotationX.generateValue(particle) : 0,
                rotationY != null ? rotationY.generateValue(particle) : 0,
                rotationZ != null ? rotationZ.generateValue(particle) : 0
        );
    }

    /**
     * Produces the starting angular velocity that processRotationVelocityWithCurve later scales.
     */
    public V3 generateRotationVelocity(Particle particle) {
        return new V3(
                rotationXVelocity != null ? rotationXVelocity.generateValue(particle) : 0,
                rotationYVelocity != null ? rotationYVelocity.generateValue(particle) : 0,
                rotationZVelocity != null ? rotationZVelocity.generateValue(particle) : 0
        );
    }

    /**
     * Falls back to the palette's white when no color source is configured.
     */
    public Color generateColor(Particle particle) {
        return color != null ? color.generateValue(particle) : Palette.WHITE.getColor();
    }

    /**
     * Returns 0 for a missing source.
     */
    public int generateLifeTicks(Particle particle) {
        return lifeTicks != null ? lifeTicks.generateValue(particle) : 0;
    }

    /**
     * Works on a clone, so the caller's vector is not the one multiplied. For example, velocity
     * (2, 4, 0) with an X curve giving 0.5 at this progress and no other curves yields (1, 4, 0).
     */
    public V3 processVelocityWithCurve(V3 velocity, double lifeProgress) {
        return velocity.clone().multiply(new V3(
                velocityXCurve != null ? velocityXCurve.getYFromX(lifeProgress) : 1,
                velocityYCurve != null ? velocityYCurve.getYFromX(lifeProgress) : 1,
                velocityZCurve != null ? velocityZCurve.getYFromX(lifeProgress) : 1
        ));
    }

    /**
     * Curves scale per axis even when the base size came from the uniform size source, so a
     * uniform start can become non-uniform over the particle's life.
     */
    public V3 processSizeWithCurve(V3 size, double lifeProgress) {
        return size.clone().multiply(new V3(
                sizeXCurve != null ? sizeXCurve.getYFromX(lifeProgress) : 1,
                sizeYCurve != null ? sizeYCurve.getYFromX(lifeProgress) : 1,
                sizeZCurve != null ? sizeZCurve.getYFromX(lifeProgress) : 1
        ));
    }

    /**
     * Same per-axis scaling as processVelocityWithCurve, applied to a clone of the angular
     * velocity.
     */
    public V3 processRotationVelocityWithCurve(V3 rotationVelocity, double lifeProgress) {
        return rotationVelocity.clone().multiply(new V3(
                rotationXVelocityCurve != null ? rotationXVelocityCurve.getYFromX(lifeProgress) : 1,
                rotationYVelocityCurve != null ? rotationYVelocityCurve.getYFromX(lifeProgress) : 1,
                rotationZVelocityCurve != null ? rotationZVelocityCurve.getYFromX(lifeProgress) : 1
        ));
    }

    /**
     * Builds a new Color from the scaled channels. For example, alpha 1.0 with an alpha curve
     * giving 0.25 becomes 0.25, while R, G and B stay unchanged if they have no curves.
     */
    public Color processColorWithCurve(Color color, double lifeProgress) {
        return new Color(
                color.getR() * (colorRCurve != null ? colorRCurve.getYFromX(lifeProgress) : 1),
                color.getG() * (colorGCurve != null ? colorGCurve.getYFromX(lifeProgress) : 1),
                color.getB() * (colorBCurve != null ? colorBCurve.getYFromX(lifeProgress) : 1),
                color.getA() * (colorACurve != null ? colorACurve.getYFromX(lifeProgress) : 1)
        );
    }

    /**
     * The default used by build() when lookAtPlayerYaw was never called on the builder.
     */
    private static boolean defaultLookAtPlayerYaw() {
        return false;
    }

    /**
     * The default used by build() when lookAtPlayerPitch was never called on the builder.
     */
    private static boolean defaultLookAtPlayerPitch() {
        return false;
    }

    /**
     * Creates a new SingleTexture on every call, so separately built instances do not share the
     * default storage object.
     */
    private static ITextureStorage defaultTextureStorage() {
        return new SingleTexture(ParticleTextures.QUAD);
    }

    /**
     * Each call returns a fresh builder with every field unset.
     */
    public static ParticleDataBuilder builder() {
        return new ParticleDataBuilder();
    }

    /**
     * Chained setters each store a value and return this. build() reads the current fields, so one
     * builder can be built repeatedly and later changes affect only later builds.
     */
    public static class ParticleDataBuilder {
        private IDoubleValue velocityX;
        private IDoubleValue velocityY;
        private IDoubleValue velocityZ;
        private Curve velocityXCurve;
        private Curve velocityYCurve;
        private Curve velocityZCurve;
        private IDoubleValue size;
        private IDoubleValue sizeX;
        private IDoubleValue sizeY;
        private IDoubleValue sizeZ;
        private Curve sizeXCurve;
        private Curve sizeYCurve;
        private Curve sizeZCurve;
        private IDoubleValue rotationX;
        private IDoubleValue rotationY;
        private IDoubleValue rotationZ;
        private IDoubleValue rotationXVelocity;
        private IDoubleValue rotationYVelocity;
        private IDoubleValue rotationZVelocity;
        private Curve rotationXVelocityCurve;
        private Curve rotationYVelocityCurve;
        private Curve rotationZVelocityCurve;
        // The *Set flags record an explicit value, so build() can fall back to the defaults
        private boolean lookAtPlayerYawSet;
        private boolean lookAtPlayerYawValue;
        private boolean lookAtPlayerPitchSet;
        private boolean lookAtPlayerPitchValue;
        private IColorValue color;
        private Curve colorRCurve;
        private Curve colorGCurve;
        private Curve colorBCurve;
        private Curve colorACurve;
        private IIntValue lifeTicks;
        private boolean textureStorageSet;
        private ITextureStorage textureStorageValue;
        private Consumer<Particle> tickProcessor;

        /**
         * The same source object is stored for all three axes. generateVelocity still samples it
         * once per axis, so whether the axes differ depends on the source.
         */
        public ParticleDataBuilder velocity(IDoubleValue velocity) {
            return this.velocityX(velocity)
                    .velocityY(velocity)
                    .velocityZ(velocity);
        }

        /**
         * Puts one curve on all three velocity axes.
         */
        public ParticleDataBuilder velocityCurve(Curve curve) {
            return this.velocityXCurve(curve)
                    .velocityYCurve(curve)
                    .velocityZCurve(curve);
        }

        /**
         * Puts one curve on all three size axes.
         */
        public ParticleDataBuilder sizeCurve(Curve curve) {
            return this.sizeXCurve(curve)
                    .sizeYCurve(curve)
                    .sizeZCurve(curve);
        }

        /**
         * Sets both flags and marks both as explicitly set, so passing false also stops build()
         * from applying the defaults.
         */
        public ParticleDataBuilder lookAtPlayer(boolean lookAtPlayer) {
            return this.lookAtPlayerYaw(lookAtPlayer)
                    .lookAtPlayerPitch(lookAtPlayer);
        }

        /**
         * Wraps the texture in a SingleTexture and counts as an explicit texture storage. A later
         * textureStorage call replaces it.
         */
        public ParticleDataBuilder textureData(TextureData textureData) {
            return this.textureStorage(new SingleTexture(textureData));
        }

        /**
         * Package-private, so code outside the package obtains builders through
         * ParticleData.builder().
         */
        ParticleDataBuilder() {}

        public ParticleDataBuilder velocityX(IDoubleValue velocityX) {
            this.velocityX = velocityX;
            return this;
        }

        public ParticleDataBuilder velocityY(IDoubleValue velocityY) {
            this.velocityY = velocityY;
            return this;
        }

        public ParticleDataBuilder velocityZ(IDoubleValue velocityZ) {
            this.velocityZ = velocityZ;
            return this;
        }

        public ParticleDataBuilder velocityXCurve(Curve velocityXCurve) {
            this.velocityXCurve = velocityXCurve;
            return this;
        }

        public ParticleDataBuilder velocityYCurve(Curve velocityYCurve) {
            this.velocityYCurve = velocityYCurve;
            return this;
        }

        public ParticleDataBuilder velocityZCurve(Curve velocityZCurve) {
            this.velocityZCurve = velocityZCurve;
            return this;
        }

        /**
         * Takes precedence over sizeX, sizeY and sizeZ when generateSize runs.
         */
        public ParticleDataBuilder size(IDoubleValue size) {
            this.size = size;
            return this;
        }

        public ParticleDataBuilder sizeX(IDoubleValue sizeX) {
            this.sizeX = sizeX;
            return this;
        }

        public ParticleDataBuilder sizeY(IDoubleValue sizeY) {
            this.sizeY = sizeY;
            return this;
        }

        public ParticleDataBuilder sizeXCurve(Curve sizeXCurve) {
            this.sizeXCurve = sizeXCurve;
            return this;
        }

        public ParticleDataBuilder sizeYCurve(Curve sizeYCurve) {
            this.sizeYCurve = sizeYCurve;
            return this;
        }

        public ParticleDataBuilder sizeZCurve(Curve sizeZCurve) {
            this.sizeZCurve = sizeZCurve;
            return this;
        }

        public ParticleDataBuilder rotationX(IDoubleValue rotationX) {
            this.rotationX = rotationX;
            return this;
        }

        /**
         * Marks the value as explicit so build() keeps it instead of the default.
         */
        public ParticleDataBuilder lookAtPlayerYaw(boolean lookAtPlayerYaw) {
            this.lookAtPlayerYawValue = lookAtPlayerYaw;
            this.lookAtPlayerYawSet = true;
            return this;
        }

        public ParticleDataBuilder lookAtPlayerPitch(boolean lookAtPlayerPitch) {
            this.lookAtPlayerPitchValue = lookAtPlayerPitch;
            this.lookAtPlayerPitchSet = true;
            return this;
        }

        public ParticleDataBuilder color(IColorValue color) {
            this.color = color;
            return this;
        }

        public ParticleDataBuilder colorACurve(Curve colorACurve) {
            this.colorACurve = colorACurve;
            return this;
        }

        public ParticleDataBuilder lifeTicks(IIntValue lifeTicks) {
            this.lifeTicks = lifeTicks;
            return this;
        }

        /**
         * Marks the storage as set even when the argument is null. In that case build() passes
         * null through instead of the QUAD default.
         */
        public ParticleDataBuilder textureStorage(ITextureStorage textureStorage) {
            this.textureStorageValue = textureStorage;
            this.textureStorageSet = true;
            return this;
        }

        /**
         * Defaults are resolved into locals, and the builder's own fields are left unchanged, so
         * repeated builds resolve them the same way.
         */
        public ParticleData build() {
            boolean lookAtPlayerYawValue = this.lookAtPlayerYawValue;
            if (!lookAtPlayerYawSet) {
                lookAtPlayerYawValue = ParticleData.defaultLookAtPlayerYaw();
            }
            boolean lookAtPlayerPitchValue = this.lookAtPlayerPitchValue;
            if (!lookAtPlayerPitchSet) {
                lookAtPlayerPitchValue = ParticleData.defaultLookAtPlayerPitch();
            }
            ITextureStorage textureStorageValue = this.textureStorageValue;
            if (!textureStorageSet) {
                textureStorageValue = ParticleData.defaultTextureStorage();
            }
            // Arguments must follow the field declaration order of ParticleData, which the
            // generated all-args constructor uses. Swapping two same-typed arguments would still
            // compile but assign the wrong fields.
            return new ParticleData(velocityX, velocityY, velocityZ, velocityXCurve, velocityYCurve, velocityZCurve, size, sizeX, sizeY, sizeZ, sizeXCurve, sizeYCurve, sizeZCurve, rotationX, rotationY, rotationZ, rotationXVelocity, rotationYVelocity, rotationZVelocity, rotationXVelocityCurve, rotationYVelocityCurve, rotationZVelocityCurve, lookAtPlayerYawValue, lookAtPlayerPitchValue, color, colorRCurve, colorGCurve, colorBCurve, colorACurve, lifeTicks, textureStorageValue, tickProcessor);
        }

        @Override
        public String toString() {
            // Shows the raw recorded values rather than the defaults build() would apply, so an
            // unset texture storage appears as null.
            return "ParticleData.ParticleDataBuilder(velocityX=" + velocityX + ", velocityY=" + velocityY
                    + ", velocityZ=" + velocityZ + ", velocityXCurve=" + velocityXCurve + ", velocityYCurve="
                    + velocityYCurve + ", velocityZCurve=" + velocityZCurve + ", size=" + size + ", sizeX=" + sizeX
                    + ", sizeY=" + sizeY + ", sizeZ=" + sizeZ + ", sizeXCurve=" + sizeXCurve + ", sizeYCurve="
                    + sizeYCurve + ", sizeZCurve=" + sizeZCurve + ", rotationX=" + rotationX + ", rotationY="
                    + rotationY + ", rotationZ=" + rotationZ + ", rotationXVelocity=" + rotationXVelocity
                    + ", rotationYVelocity=" + rotationYVelocity + ", rotationZVelocity=" + rotationZVelocity
                    + ", rotationXVelocityCurve=" + rotationXVelocityCurve + ", rotationYVelocityCurve="
                    + rotationYVelocityCurve + ", rotationZVelocityCurve=" + rotationZVelocityCurve
                    + ", lookAtPlayerYaw$value=" + lookAtPlayerYawValue + ", lookAtPlayerPitch$value="
                    + lookAtPlayerPitchValue + ", color=" + color + ", colorRCurve=" + colorRCurve + ", colorGCurve="
                    + colorGCurve + ", colorBCurve=" + colorBCurve + ", colorACurve=" + colorACurve + ", lifeTicks="
                    + lifeTicks + ", textureStorage$value=" + textureStorageValue + ", tickProcessor=" + tickProcessor
                    + ")";
        }
    }
}
