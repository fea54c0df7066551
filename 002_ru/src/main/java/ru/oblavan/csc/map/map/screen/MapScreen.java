/*
 * Corner minimap overlay: a 326x326 dimmed map image, with a transparent layer of the same size
 * that holds the markers. addMapElement and removeMapElement must be paired per marker; for vision
 * markers they also add or remove the marker's vision mask as a direct child. Registered with
 * Overlay on construction, and hidden on every tick while Tab is held.
 */
package ru.oblavan.csc.map.map.screen;

import java.util.UUID;

import org.lwjgl.input.Keyboard;

import ru.oblavan.csc.map.map.element.ElementMap;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class MapScreen extends Container {

    private final UUID playerUuid = Enginex.getPlayer().getUniqueID();
    private final int sizeMap = 326;

    /**
     * Dark background with the map image at 0.28 alpha; vision masks show the same image without a
     * setAlpha call, so their areas stand out.
     */
    private final Mask maskMap = new Mask()
            .setCarveSize(4)
            .setOriginAndAlign(Relative.CENTER)
            .setSize(new V3(sizeMap, sizeMap))
            .setColor(new Color("#262626"))
            .setOutlineColor(Palette.WHITE.alpha(0.28))
            .addChild(new Image("map:map")
                    .setOriginAndAlign(Relative.CENTER)
                    .setAlpha(0.28)
                    .setSize(new V3(sizeMap, sizeMap)));

    /**
     * Transparent fill and outline; it is there only to clip markers to the carved 326x326 map
     * area.
     */
    private final Mask markerLayer = new Mask()
            .setCarveSize(4)
            .setOriginAndAlign(Relative.CENTER)
            .setSize(new V3(sizeMap, sizeMap))
            .setColor(Palette.WHITE.alpha(0))
            .setOutlineColor(Palette.WHITE.alpha(0));

    public MapScreen() {
        setSize(new V3(sizeMap, sizeMap));
        setPos(new V3(16, 24));

        addChild(maskMap, markerLayer);

        // Registers itself on construction, so each new MapScreen is shown with no further call.
        Overlay.add(this);

        // Re-evaluated every tick, so the map comes back as soon as Tab is released.
        onPreTick(container -> {
            boolean tabPressed = Keyboard.isKeyDown(Keyboard.KEY_TAB);
            setEnabled(!tabPressed);
        });

    }

    public void addMapElement(ElementMap elementMap) {
        // Each new marker goes to the front of the marker layer's child list.
        markerLayer.addChild(0, elementMap);
        // Index 1 puts the vision mask between maskMap and markerLayer, which are the only
        // children added in the constructor.
        if (elementMap.isShowVision()) addChild(1, elementMap.getMaskMapOver());
    }

    public void removeMapElement(ElementMap elementMap) {
        markerLayer.removeChild(elementMap);
        // Mirrors addMapElement: the vision mask is a child of the screen, not of the marker
        // layer, so it must be removed separately.
        if (elementMap.isShowVision()) removeChild(elementMap.getMaskMapOver());
    }

}
