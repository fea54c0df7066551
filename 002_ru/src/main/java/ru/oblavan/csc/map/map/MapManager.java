/*
 * Keeps client-side map markers in step with channel messages. enableMap creates the MapScreen and
 * binds five channels. Each handler reads its ModTransfer payload in a fixed order and updates the
 * MapElementData entries keyed by UUID, adding or removing their elements on the screen. Markers
 * flagged at init as seen everywhere are also kept in a second, concurrent map. mapScreen exists
 * only after enableMap, which is also where the handlers are bound.
 */
package ru.oblavan.csc.map.map;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ru.oblavan.csc.map.Manager;
import ru.oblavan.csc.map.map.data.ImageType;
import ru.oblavan.csc.map.map.data.MapElementData;
import ru.oblavan.csc.map.map.data.MapElementType;
import ru.oblavan.csc.map.map.screen.MapScreen;
import ru.oblavan.csc.util.Pair;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.V3;

public class MapManager extends Manager {
    private MapScreen mapScreen;
    /**
     * Holds all known markers by UUID, written by the handlers and emptied by unloadManager.
     */
    private final Map<UUID, MapElementData> mapElementDataMap = new HashMap();
    /**
     * Filled only by initOneMarker when the flag is true, and emptied by remove and unloadManager.
     */
    private final Map<UUID, MapElementData> canSeeEverywhereMarker = new ConcurrentHashMap();

    public void enableMap() {
        this.mapScreen = new MapScreen();
        registerListener("map:m:init", this::initOneMarker);
        registerListener("map:m:remove", this::remove);
        registerListener("map:update:pos", this::updatePos);
        registerListener("map:update:yaw", this::updateYaw);
        registerListener("map:update:see", this::updateSee);
    }

    public MapScreen getMapScreen() {
        return this.mapScreen;
    }

    /**
     * Empty on purpose, so loading the manager binds nothing; the handlers are bound in enableMap
     * instead.
     */
    @Override
    public void registerListeners() {
    }

    /**
     * Detaches each tracked element from the screen and empties both maps. With no markers, the
     * loop never touches mapScreen.
     */
    @Override
    public void unloadManager() {
        for (MapElementData value : this.mapElementDataMap.values()) {
            this.mapScreen.removeChild(value.getElement());
        }
        this.mapElementDataMap.clear();
        this.canSeeEverywhereMarker.clear();
    }

    /**
     * Wire order: UUID, type index, view radius, x, z, then image type index and string only for
     * player and custom types, then the boolean flag. Reading out of order misaligns every later
     * field. A type index outside MapElementType.VAL throws.
     */
    private void initOneMarker(ModTransfer modTransfer) {
        UUID uuid = modTransfer.readUUID();
        MapElementType type = MapElementType.VAL[modTransfer.readInt()];
        double viewRadius = modTransfer.readDouble();
        V3 pos = new V3(modTransfer.readDouble(), 0.0d, modTransfer.readDouble());
        Pair<ImageType, String> image = null;
        if (type == MapElementType.PLAYER_GREEN || type == MapElementType.PLAYER_RED || type == MapElementType.CUSTOM) {
            image = Pair.of(ImageType.VAL[modTransfer.readInt()], modTransfer.readString());
        }
        boolean canSeeEverywhere = modTransfer.readBoolean();
        // squaredViewRadius is derived from viewRadius: a radius of 16 gives 256.
        MapElementData data = MapElementData.builder().manager(this).uuid(uuid).type(type).viewRadius(viewRadius).squaredViewRadius(viewRadius * viewRadius).pos(pos).image(image).canSeeEverywhere(canSeeEverywhere).build();
        // A repeated init for a known UUID replaces the old marker. Its element is taken off the
        // screen before the new one is added, and put overwrites the entry.
        MapElementData oldData = this.mapElementDataMap.get(uuid);
        if (oldData != null) {
            this.mapScreen.removeMapElement(oldData.getElement());
        }
        // getElement builds the element lazily through the type and places it at pos.
        this.mapScreen.addMapElement(data.getElement());
        this.mapElementDataMap.put(uuid, data);
        if (canSeeEverywhere) {
            this.canSeeEverywhereMarker.put(uuid, data);
        }
    }

    private void remove(ModTransfer modTransfer) {
        UUID uuid = modTransfer.readUUID();
        MapElementData data = this.mapElementDataMap.get(uuid);
        // Unknown UUIDs are ignored, with the UUID already consumed from the payload.
        if (data == null) {
            return;
        }
        this.mapScreen.removeMapElement(data.getElement());
        this.mapElementDataMap.remove(uuid);
        this.canSeeEverywhereMarker.remove(uuid);
    }

    /**
     * The payload is a count followed by that many UUID, x, z triples. Every triple is read even
     * for unknown UUIDs so the stream stays aligned, but only known markers move. For example, a
     * count of 2 reads two UUIDs and four doubles.
     */
    private void updatePos(ModTransfer modTransfer) {
        int count = modTransfer.readInt();
        for (int i = 0; i < count; i++) {
            UUID uuid = modTransfer.readUUID();
            double posX = modTransfer.readDouble();
            double posZ = modTransfer.readDouble();
            MapElementData data = this.mapElementDataMap.get(uuid);
            if (data != null) {
                data.setAndUpdatePos(posX, posZ);
            }
        }
    }

    /**
     * Uses the same batch layout as updatePos, except each entry carries a float yaw instead of
     * two doubles.
     */
    private void updateYaw(ModTransfer modTransfer) {
        int count = modTransfer.readInt();
        for (int i = 0; i < count; i++) {
            UUID uuid = modTransfer.readUUID();
            float yaw = modTransfer.readFloat();
            MapElementData data = this.mapElementDataMap.get(uuid);
            if (data != null) {
                data.setAndUpdateYaw(yaw);
            }
        }
    }

    /**
     * The payload is a UUID and then a flag. An unknown UUID or an unchanged flag returns early,
     * so the element is rebuilt only on a real change.
     */
    private void updateSee(ModTransfer modTransfer) {
        UUID uuid = modTransfer.readUUID();
        boolean canSeeEverywhere = modTransfer.readBoolean();
        MapElementData data = this.mapElementDataMap.get(uuid);
        if (data == null) {
            return;
        }
        if (data.isCanSeeEverywhere() == canSeeEverywhere) {
            return;
        }
        data.setCanSeeEverywhere(canSeeEverywhere);
    }
}
