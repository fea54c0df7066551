/*
 * Holds one map marker's state and owns its on-screen element. getElement builds the element
 * lazily through the type's makeElement and positions it at pos. setCanSeeEverywhere discards and
 * rebuilds the element on the manager's screen, while the position and yaw setters push changes to
 * the existing element. getImageElement turns the optional image pair into a text, image or empty
 * container element. Instances are created through Builder.
 */
package ru.oblavan.csc.map.map.data;

import dev.welsario.clientapi.resource.ResourceLocation;

import java.util.UUID;

import ru.oblavan.csc.map.map.MapManager;
import ru.oblavan.csc.map.map.element.ElementMap;
import ru.oblavan.csc.map.map.screen.MapScreen;
import ru.oblavan.csc.map.texture.TextureManager;
import ru.oblavan.csc.util.Pair;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.util.V3;

public class MapElementData {
    private final MapManager manager;
    private final UUID uuid;
    private final MapElementType type;
    private final Pair<ImageType, String> image;
    /**
     * Mutable, and changing it through the setter rebuilds the element.
     */
    private boolean canSeeEverywhere;
    private double viewRadius;
    /**
     * Stored next to viewRadius rather than computed; MapManager passes in viewRadius squared.
     */
    private double squaredViewRadius;
    /**
     * Only x and z are read here, and the setters always store y as 0.
     */
    private V3 pos;
    private float yaw;
    /**
     * Null until getElement first runs, and set back to null inside setCanSeeEverywhere.
     */
    private ElementMap element;

    public MapElementData(MapManager manager, UUID uuid, MapElementType type, Pair<ImageType, String> image, boolean canSeeEverywhere, double viewRadius, double squaredViewRadius, V3 pos, float yaw, ElementMap element) {
        this.manager = manager;
        this.uuid = uuid;
        this.type = type;
        this.image = image;
        this.canSeeEverywhere = canSeeEverywhere;
        this.viewRadius = viewRadius;
        this.squaredViewRadius = squaredViewRadius;
        this.pos = pos;
        this.yaw = yaw;
        this.element = element;
    }

    public static Builder builder() {
        return new Builder();
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public boolean isCanSeeEverywhere() {
        return this.canSeeEverywhere;
    }

    /**
     * First removes the current element, building one if none exists yet. It then clears the field
     * so the next getElement asks the type for a fresh element built from this data with the new
     * flag set, and adds that element to the screen. The order matters: clearing before removal
     * would remove a newly built element instead of the displayed one.
     */
    public void setCanSeeEverywhere(boolean canSeeEverywhere) {
        this.canSeeEverywhere = canSeeEverywhere;
        MapScreen mapScreen = this.manager.getMapScreen();
        mapScreen.removeMapElement(getElement());
        this.element = null;
        mapScreen.addMapElement(getElement());
    }

    public double getViewRadius() {
        return this.viewRadius;
    }

    public double getSquaredViewRadius() {
        return this.squaredViewRadius;
    }

    public V3 getPos() {
        return this.pos;
    }

    /**
     * On the first call it builds the element through type.makeElement and moves it to pos. Later
     * calls return the same instance until the field is cleared.
     */
    public ElementMap getElement() {
        if (this.element == null) {
            this.element = this.type.makeElement(this);
            this.element.updatePos(this.pos.getX(), this.pos.getZ());
        }
        return this.element;
    }

    /**
     * An exact equality check skips redundant updates. Otherwise a new V3 with y set to 0 replaces
     * pos and the element is moved.
     */
    public void setAndUpdatePos(double posX, double posZ) {
        if (this.pos.getX() == posX && this.pos.getZ() == posZ) {
            return;
        }
        this.pos = new V3(posX, 0.0d, posZ);
        this.element.updatePos(posX, posZ);
    }

    /**
     * Yaw is stored even when no element exists, but rotation is pushed only to an existing
     * element. getElement positions a new element and does not apply the stored yaw.
     */
    public void setAndUpdateYaw(float yaw) {
        if (this.yaw == yaw) {
            return;
        }
        this.yaw = yaw;
        if (this.element != null) {
            this.element.updateRotation(yaw);
        }
    }

    /**
     * A null image gives an empty Container. EMOJI shows the string as text, URL creates an empty
     * Image and passes it with the string to TextureManager.setTexture, and LOCATION parses the
     * string as a ResourceLocation. Each call creates a new element.
     */
    public AbstractElement<?> getImageElement() {
        if (this.image == null) {
            return new Container();
        }
        switch (this.image.getFirst()) {
            case EMOJI:
                return new Text(this.image.getSecond());
            case URL:
                Image imageElement = new Image();
                TextureManager.setTexture(this.image.getSecond(), imageElement);
                return imageElement;
            case LOCATION:
                return new Image(ResourceLocation.of(this.image.getSecond()));
            default:
                return new Container();
        }
    }

    @Override
    public String toString() {
        return "MapElementData{manager=" + this.manager + ", uuid=" + this.uuid + ", type=" + this.type + ", image=" + this.image + ", canSeeEverywhere=" + this.canSeeEverywhere + ", viewRadius=" + this.viewRadius + ", squaredViewRadius=" + this.squaredViewRadius + ", pos=" + this.pos + ", yaw=" + this.yaw + ", element=" + this.element + '}';
    }

    /**
     * Defaults are pos new V3(), yaw 0 and element null. There are no methods to set yaw or
     * element, so every built instance starts with yaw 0 and no element.
     */
    public static class Builder {
        private MapManager manager;
        private UUID uuid;
        private MapElementType type;
        private Pair<ImageType, String> image;
        private boolean canSeeEverywhere;
        private double viewRadius;
        private double squaredViewRadius;
        private V3 pos = new V3();
        private float yaw = 0.0f;
        private ElementMap element = null;

        public Builder manager(MapManager manager) {
            this.manager = manager;
            return this;
        }

        public Builder uuid(UUID uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder type(MapElementType type) {
            this.type = type;
            return this;
        }

        public Builder image(Pair<ImageType, String> image) {
            this.image = image;
            return this;
        }

        public Builder canSeeEverywhere(boolean canSeeEverywhere) {
            this.canSeeEverywhere = canSeeEverywhere;
            return this;
        }

        public Builder viewRadius(double viewRadius) {
            this.viewRadius = viewRadius;
            return this;
        }

        public Builder squaredViewRadius(double squaredViewRadius) {
            this.squaredViewRadius = squaredViewRadius;
            return this;
        }

        public Builder pos(V3 pos) {
            this.pos = pos;
            return this;
        }

        /**
         * Performs no validation, so an unset manager, uuid or type stays null.
         */
        public MapElementData build() {
            return new MapElementData(this.manager, this.uuid, this.type, this.image, this.canSeeEverywhere, this.viewRadius, this.squaredViewRadius, this.pos, this.yaw, this.element);
        }
    }
}
