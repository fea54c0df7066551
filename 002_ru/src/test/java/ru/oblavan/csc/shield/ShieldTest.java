/*
 * Checks the world shields created from csc:shield:add: which element appears in WorldContext,
 * where it sits, what the tessellator draws for it, and that csc:shield:remove or the shield's own
 * timer takes it away. The shield helper writes the whole add payload, so each test varies only
 * the entity, shape, size and duration. shieldBatches picks the shield draws out of all batches by
 * their vertex format. The second test holds the host clock, so unload restores it for later
 * tests.
 */
package ru.oblavan.csc.shield;

import dev.welsario.clientapi.entity.Entity;
import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.render.BufferBuilder;
import dev.welsario.clientapi.render.DefaultVertexFormats;
import dev.welsario.clientapi.render.Tessellator;
import dev.welsario.clientapi.resource.ResourceLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

import ru.oblavan.csc.ModTestSupport;
import ru.oblavan.enginex.renderer.contexts.WorldContext;
import ru.oblavan.enginex.util.V3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static ru.oblavan.csc.ModTestSupport.findAll;
import static ru.oblavan.csc.ModTestSupport.frame;
import static ru.oblavan.csc.ModTestSupport.start;

class ShieldTest {

    @BeforeEach
    void load() {
        start();
    }

    @AfterEach
    void unload() throws ReflectiveOperationException {
        ClientHost.unload();
        ModTestSupport.restoreClock();
    }

    @Test
    void sphereOnThePlayerIsARoundTexturedShieldUntilRemoved() {
        // radius 1, height 3 blocks, colour 10,20,30 at alpha 0.5, no duration.
        shield(1, true, 1, 3, 0).to("csc:shield:add");
        // A second shield for the same id is ignored.
        shield(1, false, 2, 2, 0).to("csc:shield:add");

        // Adding a sphere loads its texture into the render engine.
        assertNotNull(ClientHost.api().renderEngine().getTexture(ResourceLocation.of("minecraft:textures/sphere_2.png")));
        List<ShieldElement> shields = shields();
        // Only one element exists for entity 1, from the first sphere.
        assertEquals(1, shields.size());
        // A sphere is a cube of its diameter, 2 blocks of 16 units.
        assertEquals(32, shields.get(0).getSize().getY());

        frame();
        // One triangle-strip batch for the sphere.
        List<Tessellator.Batch> drawn = shieldBatches();
        assertEquals(1, drawn.size());
        assertEquals(GL11.GL_TRIANGLE_STRIP, drawn.get(0).mode());
        // 10 stacks of 21 vertex pairs, all 16 units from the centre.
        assertEquals(420, drawn.get(0).vertices().size());
        // Every vertex lies radius × 16 = 16 units from the centre. Alpha 0.5 × 255 = 127.5
        // becomes 127 in the top byte, with 10, 20 and 30 as red, green and blue.
        for (BufferBuilder.Vertex vertex : drawn.get(0).vertices()) {
            assertEquals(16, Math.sqrt(vertex.x() * vertex.x() + vertex.y() * vertex.y() + vertex.z() * vertex.z()), 1e-4);
            assertEquals(127 << 24 | 10 << 16 | 20 << 8 | 30, vertex.argb());
        }

        // Removal by entity id: the element goes at once, and the next frame draws no shield
        // batch.
        ModTestSupport.out().i(1).to("csc:shield:remove");
        assertEquals(0, shields().size());
        frame();
        assertEquals(0, shieldBatches().size());
    }

    @Test
    void beamWithADurationFollowsItsEntityAndRemovesItselfWhenItsTimerEnds() throws Exception {
        Entity entity = new Entity(7, UUID.randomUUID());
        // Two positions, so the entity's last place has x 1 and its current place x 3.
        entity.setPosition(1, 0, 4);
        entity.setPosition(3, 0, 4);
        ClientHost.minecraft().getWorld().addEntity(entity);

        // A beam (sphere false) with a 0.2 s duration on entity 7.
        shield(7, false, 1, 3, 0.2).to("csc:shield:add");
        // After one tick the clock is held and moved 0.025 s, half of a 0.05 s tick. That gives
        // the 0.5 interpolation checked below: 1 + (3 − 1) × 0.5 = 2.
        ClientHost.tick();
        // Half a tick later on the held clock.
        ModTestSupport.holdClock();
        ModTestSupport.after(0.025);

        List<ShieldElement> shields = shields();
        assertEquals(1, shields.size());
        V3 pos = shields.get(0).getPos();
        // Half way from the entity's last place to its place.
        assertEquals(2, pos.getX());
        assertEquals(4, pos.getZ());
        List<Tessellator.Batch> drawn = shieldBatches();
        assertEquals(1, drawn.size());
        // Four sides of a square prism, 48 units (3 blocks) tall.
        assertEquals(GL11.GL_QUADS, drawn.get(0).mode());
        // 4 sides × 4 vertices = 16; the first vertex sits at the top, 3 × 16 = 48.
        assertEquals(16, drawn.get(0).vertices().size());
        assertEquals(48, drawn.get(0).vertices().get(0).y());

        // 250 ms outlasts the 0.2 s duration. The first frame removes the element, and the batches
        // are checked on the frame after it.
        Thread.sleep(250);
        frame();
        assertEquals(0, shields().size());
        frame();
        assertEquals(0, shieldBatches().size());
    }

    private static ModTestSupport.Out shield(int entityId, boolean sphere, double radius, double height, double duration) {
        // Payload order: entity id; three flags, of which the second picks sphere over beam;
        // radius; height; three doubles; the RGB ints; alpha; and duration, where 0 means no
        // duration.
        return ModTestSupport.out().i(entityId).bool(true).bool(sphere).bool(false)
                .d(radius).d(height).d(1).d(0.7).d(0.3)
                .i(10).i(20).i(30).d(0.5).d(duration);
    }

    private static List<ShieldElement> shields() {
        // Shields are children of the world context, not of a screen.
        return findAll(WorldContext.get(), ShieldElement.class, s -> true);
    }

    private static List<Tessellator.Batch> shieldBatches() {
        List<Tessellator.Batch> found = new ArrayList<>();
        for (Tessellator.Batch batch : ClientHost.api().tessellator().getDrawn()) {
            // Keeps only batches in the POSITION_TEX_COLOR format, which the shield draws use.
            if (batch.format() == DefaultVertexFormats.POSITION_TEX_COLOR) found.add(batch);
        }
        return found;
    }
}
