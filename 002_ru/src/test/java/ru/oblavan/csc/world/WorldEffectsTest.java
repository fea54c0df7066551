/*
 * Drives world effects through their channels and reads back what the render host drew. Glow
 * colours go to entities by id. Circles are created, moved and removed by UUID and drawn as
 * line-strip rings. Particle bursts are checked by counting textured quads per atlas cell each
 * frame. Time is advanced by ModTestSupport.after on a held clock, one 0.05 s tick per call. The
 * helpers read the tessellator's drawn batches after a frame. Those batches only reflect the
 * latest frame, so each helper either draws a frame first or runs after a call that drew one.
 */
package ru.oblavan.csc.world;

import dev.welsario.clientapi.entity.Entity;
import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.render.BufferBuilder;
import dev.welsario.clientapi.render.DefaultVertexFormats;
import dev.welsario.clientapi.render.Tessellator;
import dev.welsario.clientapi.resource.ResourceLocation;

import gg.oblavan.particle.system.Curve;
import gg.oblavan.particle.system.ParticleData;
import gg.oblavan.particle.system.ParticleSystem;
import gg.oblavan.particle.system.texture.AnimatedTexture;
import gg.oblavan.particle.system.texture.ParticleTextures;
import gg.oblavan.particle.system.texture.TextureData;
import gg.oblavan.particle.system.values.StableDoubleValue;
import gg.oblavan.particle.system.values.StableIntValue;
import gg.oblavan.particle.system.zone.PointParticleZone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

import ru.oblavan.csc.ModTestSupport;
import ru.oblavan.csc.element.CircleElement;
import ru.oblavan.enginex.renderer.contexts.WorldContext;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.V3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static ru.oblavan.csc.ModTestSupport.after;
import static ru.oblavan.csc.ModTestSupport.findAll;
import static ru.oblavan.csc.ModTestSupport.frame;
import static ru.oblavan.csc.ModTestSupport.out;
import static ru.oblavan.csc.ModTestSupport.start;

class WorldEffectsTest {

    @BeforeEach
    void load() {
        // Each test starts the mod afresh, so entities, circles and particle systems from one test
        // never reach the next.
        start();
    }

    @AfterEach
    void unload() throws ReflectiveOperationException {
        ClientHost.unload();
        // Tests that call holdClock replace the time source; restoring it here puts later tests
        // back on real time even if an assertion failed.
        ModTestSupport.restoreClock();
    }

    @Test
    void glowColourGoesToThePlayerOrToTheEntityWithTheId() {
        Entity other = new Entity(7, UUID.randomUUID());
        ClientHost.minecraft().getWorld().addEntity(other);

        // The payload is an entity id then an RGB int; the id 1 message is the one that ends on
        // the local player, as asserted below.
        out().i(1).i(0xFF0000).to("csc:glowc");
        out().i(7).i(0x00FF00).to("csc:glowc");
        // No entity with id 8 exists, so this message must be dropped without throwing or
        // recolouring anyone.
        out().i(8).i(0x0000FF).to("csc:glowc");

        assertEquals(0xFF0000, ClientHost.minecraft().getPlayer().getGlowColor());
        assertEquals(0x00FF00, other.getGlowColor());
    }

    @Test
    void circleIsDrawnAsARingMovedByARepeatAndRemovedByItsUuid() {
        UUID uuid = UUID.randomUUID();
        // The three doubles after the UUID give the centre, and the fourth gives the size; 2 draws
        // a ring of radius 32, so the drawn radius is 16 times that value.
        out().uuid(uuid).d(2).d(0).d(3).d(2).str("FF0000").to("csc:circle");

        List<CircleElement> circles = circles();
        assertEquals(1, circles.size());
        assertEquals(new Color("FF0000"), circles.get(0).getColor());
        // ringRadius draws a frame itself, so the ring is measured from freshly drawn vertices.
        assertEquals(32, ringRadius(), 1e-9);

        // A repeat moves and resizes the ring; its colour stays.
        out().uuid(uuid).d(1).d(0).d(1).d(3).str("00FF00").to("csc:circle");
        // The list holds the same single element as before, so a repeat UUID updates the existing
        // circle instead of adding a second.
        assertEquals(circles, circles());
        assertEquals(1, circles.get(0).getPos().getX());
        assertEquals(new Color("FF0000"), circles.get(0).getColor());
        // A size of 3 gives 3 × 16 = 48, and the colour "00FF00" in the repeat is ignored.
        assertEquals(48, ringRadius(), 1e-9);

        out().uuid(UUID.randomUUID()).to("csc:circle:remove");
        // Removing an unknown UUID leaves the existing circle alone.
        assertEquals(1, circles().size());
        out().uuid(uuid).to("csc:circle:remove");
        assertEquals(0, circles().size());
        frame();
        // After removal and a new frame, no line strip is drawn, so the ring's drawing ends with
        // its element.
        assertEquals(0, batches(b -> b.mode() == GL11.GL_LINE_STRIP).size());
    }

    @Test
    void revivalistEffectBurstsItsParticlesAtThePointUntilTheirLifeEnds() throws ReflectiveOperationException {
        // Frames a tick apart on the held clock.
        ModTestSupport.holdClock();
        // Two bursts are sent with different leading ints; the quad's centre checked below lies at
        // the second point (0, 1, 2), not at (5, 5, 5).
        out().i(2).d(5).d(5).d(5).to("csc:vfxp");
        out().i(1).d(0).d(1).d(2).to("csc:vfxp");

        // Both sends share one particle system in the world context.
        assertEquals(1, findAll(WorldContext.get(), ParticleSystem.class, p -> true).size());
        // One tick of 0.05 s on the held clock, which also draws the first frame that loads the
        // particle atlas.
        after(0.05);
        assertNotNull(ClientHost.api().renderEngine()
                .getTexture(ResourceLocation.of("particles:textures/particle/atlas")));
        // 20 flashes, 30 sparks at their first glitter frame and one carved quad, one quad each.
        Map<String, Integer> drawn = particleTextures();
        assertEquals(Map.of(name(ParticleTextures.FADE_DOWN_UP), 20, name(ParticleTextures.GLITTER_5), 30,
                name(ParticleTextures.CARVED_QUAD), 1), drawn);
        // The quad sits 0.48 below the point.
        V3 quad = centre(ParticleTextures.CARVED_QUAD);
        assertEquals(0, quad.getX(), 1e-9);
        // Point y 1 minus 0.48 gives 0.52; x and z stay at the point's 0 and 2.
        assertEquals(0.52, quad.getY(), 1e-9);
        assertEquals(2, quad.getZ(), 1e-9);

        // The quad lives 7 ticks, flashes 10 to 30, sparks 5 to 20.
        for (int i = 1; i < 9; i++) after(0.05);
        assertEquals(1, particleTextures().get(name(ParticleTextures.CARVED_QUAD)));
        after(0.05);
        // On the tenth tick the quad is gone, and its key is absent from the map rather than
        // counted as 0.
        assertNull(particleTextures().get(name(ParticleTextures.CARVED_QUAD)));
        // Three more ticks make thirteen, and all 20 flashes are still drawn.
        for (int i = 10; i < 13; i++) after(0.05);
        assertEquals(20, particleTextures().get(name(ParticleTextures.FADE_DOWN_UP)));
        for (int i = 13; i < 40; i++) after(0.05);
        // After forty ticks in all, nothing is left, yet particleTextures still finds exactly one
        // particle batch, now with no quads.
        assertEquals(Map.of(), particleTextures());
    }

    @Test
    void particleCurveAndTextureStartingAfterZeroHoldTheirFirstPointBeforeIt() throws ReflectiveOperationException {
        ModTestSupport.holdClock();
        out().i(1).d(0).d(1).d(2).to("csc:vfxp");
        ParticleSystem system = findAll(WorldContext.get(), ParticleSystem.class, p -> true).get(0);
        // Alpha and texture are given from half the particle's life on.
        system.spawnParticles(ParticleData.builder()
                .size(new StableDoubleValue(1D))
                .colorACurve(Curve.builder().addPoint(0.5D, 0.4D).addPoint(1D, 0D).build())
                .textureStorage(AnimatedTexture.builder()
                        .addPoint(0.5D, ParticleTextures.QUAD).addPoint(1D, ParticleTextures.GLITTER_0).build())
                .lifeTicks(new StableIntValue(40))
                .build(), new PointParticleZone(new V3()), new V3(), 1);

        after(0.05);
        // At a life fraction of 1/40, the texture already shows QUAD, the first point, rather than
        // nothing or GLITTER_0.
        assertEquals(1, particleTextures().get(name(ParticleTextures.QUAD)));
        // Only the quad's first corner lies at the atlas origin.
        BufferBuilder.Vertex corner = batches(b -> b.format() == DefaultVertexFormats.POSITION_TEX_COLOR).get(0)
                .vertices().stream().filter(v -> v.u() == 0 && v.v() == 0).findFirst().orElseThrow();
        // The top byte of argb is alpha, and >>> keeps it unsigned; the curve's first value 0.4 ×
        // 255 gives 102.
        assertEquals(102, corner.argb() >>> 24);
    }

    private static List<CircleElement> circles() {
        return findAll(WorldContext.get(), CircleElement.class, c -> true);
    }

    /**
     * @return the distance of the drawn ring's vertices from its centre, the same for all
     */
    private static double ringRadius() {
        // Draws a frame first so the batches measured are this ring's current state.
        frame();
        List<Tessellator.Batch> rings = batches(b -> b.mode() == GL11.GL_LINE_STRIP);
        assertEquals(1, rings.size());
        // -1 marks that no vertex has been seen yet; the first vertex only sets the radius, and
        // every later one must match it to 1e-9.
        double radius = -1;
        for (BufferBuilder.Vertex vertex : rings.get(0).vertices()) {
            // Distance is taken in the x–z plane from the origin, so the vertices are relative to
            // the circle's centre, and y must be 0.
            double distance = Math.hypot(vertex.x(), vertex.z());
            if (radius >= 0) assertEquals(radius, distance, 1e-9);
            radius = distance;
            assertEquals(0, vertex.y());
        }
        return radius;
    }

    private static List<Tessellator.Batch> batches(Predicate<Tessellator.Batch> filter) {
        List<Tessellator.Batch> found = new ArrayList<>();
        // The tessellator's drawn batches from the host, kept in draw order; callers pick by draw
        // mode or vertex format.
        for (Tessellator.Batch batch : ClientHost.api().tessellator().getDrawn()) {
            if (filter.test(batch)) found.add(batch);
        }
        return found;
    }

    /**
     * @return how many particles of each atlas cell the last frame drew
     */
    private static Map<String, Integer> particleTextures() {
        List<Tessellator.Batch> particles = batches(b -> b.format() == DefaultVertexFormats.POSITION_TEX_COLOR);
        // Exactly one textured-colour batch per frame holds all particles, even when it has no
        // quads.
        assertEquals(1, particles.size());
        Map<String, Integer> counts = new TreeMap<>();
        List<BufferBuilder.Vertex> vertices = particles.get(0).vertices();
        // Particles are quads of four vertices, so a remainder would mean a broken quad.
        assertEquals(0, vertices.size() % 4);
        for (int i = 0; i < vertices.size(); i += 4) {
            // The first and third vertex of a quad carry the cell's minimum and maximum UV, which
            // together identify the atlas cell.
            BufferBuilder.Vertex min = vertices.get(i), max = vertices.get(i + 2);
            // A TreeMap sorts the keys, so a failed map comparison prints in a stable order.
            counts.merge(name(min.u(), min.v(), max.u(), max.v()), 1, Integer::sum);
        }
        return counts;
    }

    private static V3 centre(TextureData texture) {
        List<BufferBuilder.Vertex> vertices = batches(b -> b.format() == DefaultVertexFormats.POSITION_TEX_COLOR)
                .get(0).vertices();
        for (int i = 0; i < vertices.size(); i += 4) {
            BufferBuilder.Vertex min = vertices.get(i), max = vertices.get(i + 2);
            if (!name(min.u(), min.v(), max.u(), max.v()).equals(name(texture))) continue;
            V3 centre = new V3();
            // Averages the four corner positions of the first quad drawn with that cell.
            for (int j = i; j < i + 4; j++) centre.add(new V3(vertices.get(j).x(), vertices.get(j).y(), vertices.get(j).z()));
            return centre.divide(4);
        }
        // Reached only when no quad in the batch uses the cell.
        throw new AssertionError("no particle drawn with " + name(texture));
    }

    private static String name(TextureData texture) {
        return name(texture.getUvMin().getX(), texture.getUvMin().getY(),
                texture.getUvMax().getX(), texture.getUvMax().getY());
    }

    private static String name(double minU, double minV, double maxU, double maxV) {
        // Rounding to three decimals lets UVs read from texture data and from drawn vertices
        // compare as equal strings despite float noise.
        return String.format("%.3f,%.3f-%.3f,%.3f", minU, minV, maxU, maxV);
    }
}
