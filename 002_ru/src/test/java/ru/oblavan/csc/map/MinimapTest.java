/*
 * Checks the minimap enabled by csc:menable, with markers placed and updated over the map:*
 * channels. The test builds markers with init(), reads the marker layer through markers(), and
 * compares exact positions on the map. Marker positions follow world coordinates one to one with a
 * fixed offset. Visibility depends on a marker's view radius around the local player, and on the
 * TAB key.
 */
package ru.oblavan.csc.map;

import dev.welsario.clientapi.host.ClientHost;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

import ru.oblavan.csc.ModTestSupport;
import ru.oblavan.csc.map.map.data.ImageType;
import ru.oblavan.csc.map.map.data.MapElementType;
import ru.oblavan.csc.map.map.element.ElementMap;
import ru.oblavan.csc.map.map.element.MobElement;
import ru.oblavan.csc.map.map.element.PlayerElement;
import ru.oblavan.csc.map.map.screen.MapScreen;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.renderer.contexts.Overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.oblavan.csc.ModTestSupport.find;
import static ru.oblavan.csc.ModTestSupport.findAll;
import static ru.oblavan.csc.ModTestSupport.out;

/**
 * {@code csc:menable} shows the minimap, and the {@code map:*} channels place, move, turn
 * and remove its markers.
 */
class MinimapTest {

    @AfterEach
    void unload() {
        Keyboard.setKeyDown(Keyboard.KEY_TAB, false);
        ClientHost.unload();
    }

    @Test
    void mapShowsMarkersThatFollowTheServer() {
        // start() runs inside the test; there is no @BeforeEach here.
        ModTestSupport.start();
        UUID self = ClientHost.minecraft().getPlayer().getUniqueID();
        UUID mob = UUID.randomUUID();
        // The marker channels exist only once the map is enabled.
        init(out().uuid(mob), MapElementType.MOB_RED, 16, 1608.5, 205.5).bool(false).to("map:m:init");
        assertTrue(findAll(Overlay.get(), MapScreen.class, e -> true).isEmpty());

        // Once enabled, the map is drawn at x 16 with a width of 326 and uses the "map:map"
        // texture.
        ClientHost.recv("csc:menable");
        MapScreen map = find(Overlay.get(), MapScreen.class, e -> true);
        assertEquals(16, map.getPos().getX());
        assertEquals(326, map.getSize().getX());
        find(map, Image.class, image -> image.getTexture().equals("map:map"));

        // The player marker also sends an image type ordinal, the glyph to draw and a true
        // canSeeEverywhere flag; the mob marker sends only false.
        init(out().uuid(self), MapElementType.PLAYER_GREEN, 20, 1500, 300)
                .i(ImageType.EMOJI.ordinal()).str("\uE001").bool(true).to("map:m:init");
        init(out().uuid(mob), MapElementType.MOB_RED, 16, 1608.5, 205.5).bool(false).to("map:m:init");
        List<AbstractElement<?>> markers = markers(map);
        assertEquals(2, markers.size());
        // Markers are listed newest first, so the player marker, added before the mob, is at index
        // 1. The mob sent before csc:menable was not kept.
        ElementMap player = assertInstanceOf(PlayerElement.class, markers.get(1));
        assertInstanceOf(MobElement.class, markers.get(0));
        // Worked offset: mob x 1608.5 minus player x 1500 is 108.5, and 272 − 163.5 is also 108.5;
        // z 300 − 205.5 = 94.5 = 147.5 − 53. One world block moves a marker one unit.
        assertPos(163.5, 147.5, player);
        assertPos(272, 53, markers.get(0));
        assertEquals(1.375, player.getScale().getX());
        // The canSeeEverywhere marker opens a vision window over the dimmed map.
        assertEquals(3, map.getChildCount());
        ClientHost.tick();
        assertTrue(ModTestSupport.frame().contains("\uE001"));
        // The mob shows only within its view radius of the viewer.
        assertFalse(markers.get(0).isEnabled());
        ClientHost.minecraft().getPlayer().setPosition(1600, 0, 200);
        ClientHost.minecraft().getPlayer().setPosition(1600, 0, 200);
        ModTestSupport.frame();
        ClientHost.tick();
        // Viewer at (1600, 200) and mob at (1608.5, 205.5) are about 10.1 apart, inside the radius
        // of 16, so the mob is shown after the tick.
        assertTrue(markers.get(0).isEnabled());

        // Payload: count, then uuid, x and z. 1500 − 1390.5 = 109.5 gives 163.5 − 109.5 = 54, and
        // 423.5 − 300 = 123.5 gives 147.5 + 123.5 = 271.
        out().i(1).uuid(self).d(1390.5).d(423.5).to("map:update:pos");
        // A yaw of 270 is expected as a Z rotation of 90 on the marker's second child.
        out().i(1).uuid(self).f(270).to("map:update:yaw");
        assertPos(54, 271, player);
        assertEquals(90, player.getChilds().get(1).getRotation().getZ());

        // Without canSeeEverywhere the marker is rebuilt and its vision window goes.
        out().uuid(self).bool(false).to("map:update:see");
        markers = markers(map);
        assertEquals(2, markers.size());
        // The rebuilt player marker is a new instance and now first in the list, yet it keeps
        // position (54, 271).
        assertNotSame(player, markers.get(0));
        assertPos(54, 271, markers.get(0));
        assertEquals(2, map.getChildCount());

        out().uuid(mob).to("map:m:remove");
        assertEquals(1, markers(map).size());
        assertInstanceOf(PlayerElement.class, markers(map).get(0));

        Keyboard.setKeyDown(Keyboard.KEY_TAB, true);
        ClientHost.tick();
        // Holding TAB and ticking disables the map and stops its glyph being drawn.
        assertFalse(map.isEnabled());
        assertFalse(ModTestSupport.frame().contains("\uE001"));
    }

    private static ModTestSupport.Out init(ModTestSupport.Out out, MapElementType type, double viewRadius, double x, double z) {
        // Common marker prefix: type ordinal, view radius, world x and world z; callers append the
        // rest.
        return out.i(type.ordinal()).d(viewRadius).d(x).d(z);
    }

    /**
     * The marker layer, newest first, hidden markers included.
     */
    private static List<AbstractElement<?>> markers(MapScreen map) {
        // The marker layer is taken as the map's last child, so its place after the vision window
        // matters.
        return map.getChilds().get(map.getChildCount() - 1).getChilds();
    }

    private static void assertPos(double x, double y, AbstractElement<?> marker) {
        // Exact comparisons with no tolerance, so marker positions must come out as the exact
        // values expected.
        assertEquals(x, marker.getPos().getX());
        assertEquals(y, marker.getPos().getY());
    }
}
