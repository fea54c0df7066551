/*
 * Base map marker: a 1x1 container that updatePos places at map image coordinates, holding a
 * centered root element that each subclass must add itself. Markers whose data can see everywhere
 * also carry a vision mask, a movable window onto the full map image that MapScreen inserts as a
 * separate child. All other markers stay hidden and re-check each tick whether the player is
 * within their view radius.
 */
package ru.oblavan.csc.map.map.element;

import ru.oblavan.csc.map.map.data.MapElementData;
import ru.oblavan.csc.map.map.util.ImageCoordinates;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public abstract class ElementMap extends Container {

    protected final MapElementData data;
    protected final AbstractElement<?> rootElement;

    protected boolean showVision = false;
    protected Mask maskMapOver;
    protected Image image;

    protected ElementMap(MapElementData data, AbstractElement<?> rootElement) {
        this.data = data;
        this.rootElement = rootElement;
        // Centers the marker on this container's point, so the position set by updatePos is the
        // marker's middle.
        rootElement.setOriginAndAlign(Relative.CENTER);

        setSize(new V3(1, 1));

        // Vision markers return early, so they are never disabled and never get the per-tick
        // distance check.
        if (data.isCanSeeEverywhere()) {
            showVision = true;
            image = new Image("map:map")
                .setSize(new V3(326, 326));

            // A view radius of 40 gives an 80x80 window.
            double viewDiameter = data.getViewRadius() * 2;

            maskMapOver = new Mask(false)
                .setCarveSize(8)
                .setOrigin(Relative.CENTER)
                .setSize(new V3(viewDiameter, viewDiameter))
                .addChild(image);
            return;
        }

        // Starts hidden until the first pre-tick check finds the player in range.
        setEnabled(false);

        if (!data.isCanSeeEverywhere()) {
            onPreTick(element -> {
                V3 markerPos = data.getPos();
                double squaredViewRadius = data.getSquaredViewRadius();
                // Uses only X and Z and compares squares, which avoids a square root: dx 3 and dz
                // 4 give 25, so the marker shows when the squared radius is at least 25.
                double distanceSquared = squaredDistance(markerPos, V3.playerPos);
                boolean show = distanceSquared <= squaredViewRadius;
                setEnabled(show);
            });
        }
    }

    public boolean isShowVision() {
        return showVision;
    }

    public Mask getMaskMapOver() {
        return maskMapOver;
    }

    public void updatePos(double posX, double posZ) {
        V3 imageCoordinates = ImageCoordinates.getCoordinates(posX, posZ);
        setPos(imageCoordinates);

        if (!showVision) return;

        // The mask moves by the marker's coordinates and the image inside it by their negation, so
        // the image stays aligned with the map while the window follows the marker.
        maskMapOver.setOffset(imageCoordinates);
        image.setOffset(new V3(-imageCoordinates.getX(), -imageCoordinates.getY()));
    }

    protected double squaredDistance(V3 markerPos, V3 markerViewer) {
        double dx = markerPos.getX() - markerViewer.getX();
        double dz = markerPos.getZ() - markerViewer.getZ();
        return dx * dx + dz * dz;
    }

    /**
     * Does nothing here; PlayerElement overrides it to turn its direction arrow.
     */
    public void updateRotation(float yaw) {
        return;
    }

}
