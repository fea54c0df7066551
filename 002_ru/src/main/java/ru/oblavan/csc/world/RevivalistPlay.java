/*
 * Builds three particle presets once in the constructor, then replays them together as one burst
 * at a world position read from a ModTransfer. play reads x, y and z. At that position it spawns
 * 20 flash streaks in a box-shaped zone, 30 rising glitter sparks from a single point and one
 * expanding quad just below it. Every curve here is keyed from 0 to 1, and the presets and zones
 * are shared by every call to play.
 */
package ru.oblavan.csc.world;

import gg.oblavan.particle.system.Curve;
import gg.oblavan.particle.system.ParticleData;
import gg.oblavan.particle.system.ParticleSystem;
import gg.oblavan.particle.system.texture.AnimatedTexture;
import gg.oblavan.particle.system.texture.ParticleTextures;
import gg.oblavan.particle.system.values.RandomDoubleValue;
import gg.oblavan.particle.system.values.RandomIntValue;
import gg.oblavan.particle.system.values.StableColorValue;
import gg.oblavan.particle.system.values.StableDoubleValue;
import gg.oblavan.particle.system.values.StableIntValue;
import gg.oblavan.particle.system.zone.CubeParticleZone;
import gg.oblavan.particle.system.zone.IParticleZone;
import gg.oblavan.particle.system.zone.PointParticleZone;

import ru.oblavan.enginex.animation.EasingFunc;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

public class RevivalistPlay {

    private final ParticleSystem worldParticles;

    private ParticleData flashData;
    private ParticleData risingData;
    private ParticleData quadData;

    private IParticleZone flashZone;
    private IParticleZone risingZone;
    private IParticleZone quadZone;

    RevivalistPlay(ParticleSystem particleSystem) {
        this.worldParticles = particleSystem;
        // Flash particles spawn anywhere in a box sized (0.7, 1, 0.7) around the position. The
        // rising sparks start exactly at it, and the quad starts offset by -0.48 in the second
        // component.
        this.flashZone = new CubeParticleZone(new V3(0.7, 1, 0.7));
        this.risingZone = new PointParticleZone(new V3());
        this.quadZone = new PointParticleZone(new V3(0, -0.48));

        // Flash: a red streak whose alpha rises from 0 to 0.5 at key 0.2 and falls back to 0. Its
        // height grows from 0 to its full 0.4 to 0.8 by key 0.2 and then holds. It turns only by
        // yaw to face the player and lives 10 to 30 ticks.
        this.flashData = ParticleData.builder()
                .color(new StableColorValue(Palette.RED_MIDDLE))
                .colorACurve(Curve.builder()
                        .addPoint(0D, 0D)
                        .addPoint(0.2D, 0.5D)
                        .addPoint(1D, 0D)
                        .build()
                )
                .sizeX(new StableDoubleValue(0.2D))
                .sizeY(new RandomDoubleValue(0.4D, 0.8D))
                .sizeYCurve(Curve.builder()
                        .addPoint(0D, 0D)
                        .addPoint(0.2D, 1D)
                        .addPoint(1D, 1D)
                        .build()
                )
                .lookAtPlayerYaw(true)
                .lifeTicks(new RandomIntValue(10, 30))
                .textureData(ParticleTextures.FADE_DOWN_UP)
                .build();

        // Rising: small red glitter sparks that start stretched to 2.4 times their height and
        // settle to 1 by key 0.15, staying opaque until 0.8 before fading out. Horizontal speed of
        // up to ±0.05 drops to 2% by key 0.3, and upward speed of 0.1 to 0.27 drops to 10% by
        // 0.15. The sparks therefore shoot up briefly, then hang and step through the glitter
        // frames over 5 to 20 ticks.
        this.risingData = ParticleData.builder()
                .size(new StableDoubleValue(0.17D))
                .sizeYCurve( // Adjust the y size
                        Curve.builder()
                                .addPoint(0D, 2.4D)
                                .addPoint(0.15D, 1.1D)
                                .addPoint(1D, 1D)
                                .build()
                )
                .color(new StableColorValue(Palette.RED_MIDDLE))
                .colorACurve(Curve.builder()
                        .addPoint(0D, 1D)
                        .addPoint(0.8D, 1D)
                        .addPoint(1D, 0D)
                        .build()
                )
                .velocity(new RandomDoubleValue(-0.05D, 0.05D))
                .velocityCurve(
                        Curve.builder()
                                .addPoint(0D, 1D)
                                .addPoint(0.3D, 0.02D)
                                .addPoint(1D, 0D)
                                .build()
                )
                .velocityY(new RandomDoubleValue(0.1D, 0.27D))
                .velocityYCurve(Curve.builder()
                        .addPoint(0D, 1D)
                        .addPoint(0.15D, 0.1D)
                        .addPoint(1D, 0D)
                        .build()
                )
                .lookAtPlayer(true)
                .lifeTicks(new RandomIntValue(5, 20))
                .textureStorage( // Glitter texture animation over the particle's life
                        AnimatedTexture.builder()
                                .addPoint(0D, ParticleTextures.GLITTER_5)
                                .addPoint(0.2D, ParticleTextures.GLITTER_4)
                                .addPoint(0.4D, ParticleTextures.GLITTER_3)
                                .addPoint(0.6D, ParticleTextures.GLITTER_2)
                                .addPoint(0.8D, ParticleTextures.GLITTER_1)
                                .addPoint(1D, ParticleTextures.GLITTER_0)
                                .build()
                )
                .build();

        // Quad: a single carved square with base size 0.8 and a linear size curve from 1 to 4,
        // rotated 90 degrees on X. It fades from full alpha to 0 over a fixed 7 ticks.
        this.quadData = ParticleData.builder()
                .size(new StableDoubleValue(0.8D))
                .sizeCurve(Curve.builder()
                        .addPoint(0D, 1D, EasingFunc.LINEAR)
                        .addPoint(1D, 4D, EasingFunc.LINEAR)
                        .build()
                )
                .colorACurve(Curve.builder()
                        .addPoint(0D, 1D)
                        .addPoint(1D, 0D)
                        .build()
                )
                .rotationX(new StableDoubleValue(90D))
                .lifeTicks(new StableIntValue(7))
                .textureData(ParticleTextures.CARVED_QUAD)
                .build();
    }

    /**
     * Expects x, y and z as the next three doubles in the transfer, in that order. WorldService
     * has already read the effect id that comes before them.
     */
    public void play(ModTransfer transfer) {
        double x = transfer.readDouble();
        double y = transfer.readDouble();
        double z = transfer.readDouble();
        V3 position = new V3(x, y, z);

        // These counts apply to each call: 20 flash, 30 rising and 1 quad particle, all around the
        // same position.
        this.worldParticles.spawnParticles(this.flashData, this.flashZone, position, 20);
        this.worldParticles.spawnParticles(this.risingData, this.risingZone, position, 30);
        this.worldParticles.spawnParticles(this.quadData, this.quadZone, position, 1);
    }

}
