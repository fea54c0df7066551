/*
 * World circles are tracked by a UUID taken from each server message. circleCreate reads the id,
 * the x, y and z coordinates, the radius and a color string, in that order. It updates the
 * position and radius of a known circle, or builds, colors and attaches a new one to the world
 * context. circleRemove detaches and forgets a circle.
 */
package ru.oblavan.csc.element;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ru.oblavan.enginex.renderer.contexts.WorldContext;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.V3;

public class CircleService {

    private final Map<UUID, CircleElement> circleElementMap = new HashMap<>();

    public void circleCreate(ModTransfer transfer) {
        UUID uuid = transfer.readUUID();
        // Every field is read before branching, so the message is consumed in full even when only
        // an update happens.
        double x = transfer.readDouble(), y = transfer.readDouble(), z = transfer.readDouble(), radius = transfer.readDouble();
        String colorString = transfer.readString();

        // For an existing circle the color string is read but not applied; only the position and
        // radius can change.
        if (circleElementMap.containsKey(uuid)) {
            CircleElement circleElement = circleElementMap.get(uuid);

            // A new position is set only when at least one coordinate differs.
            if (circleElement.getPos().getX() != x || circleElement.getPos().getY() != y || circleElement.getPos().getZ() != z) {
                circleElement.setPos(new V3(x, y, z));
            }

            if (circleElement.getRadius() != radius) {
                circleElement.setRadius(radius);
            }
        } else {
            CircleElement circleElement = new CircleElement(new V3(x, y, z), radius);
            circleElement.setColor(new Color(colorString));

            WorldContext.get().addChild(circleElement);

            circleElementMap.put(uuid, circleElement);
        }
    }

    public void circleRemove(ModTransfer transfer) {
        UUID uuid = transfer.readUUID();

       // Removing an unknown id returns null and is ignored.
       CircleElement circleElement = circleElementMap.remove(uuid);

        if (circleElement != null) {
            WorldContext.get().removeChild(circleElement);
        }
    }
}
