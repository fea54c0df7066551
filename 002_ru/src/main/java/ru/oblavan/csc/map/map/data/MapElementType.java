/*
 * Lists the kinds of map markers, and each constant overrides makeElement to build its element
 * class for a given MapElementData. Green kinds use the blue palette color and red kinds the red
 * one. Nexus kinds use resource locations matching the textures MinimapModule loads under the
 * namespace map. VAL caches values() so MapManager can turn wire indices into constants by
 * declaration order; for example, index 7 is CUSTOM.
 */
package ru.oblavan.csc.map.map.data;

import dev.welsario.clientapi.resource.ResourceLocation;

import ru.oblavan.csc.map.map.element.CustomElement;
import ru.oblavan.csc.map.map.element.ElementMap;
import ru.oblavan.csc.map.map.element.MobElement;
import ru.oblavan.csc.map.map.element.NeutralMobElement;
import ru.oblavan.csc.map.map.element.NexusElement;
import ru.oblavan.csc.map.map.element.PlayerElement;
import ru.oblavan.enginex.util.Palette;

public enum MapElementType {
    PLAYER_GREEN {
        @Override
        public ElementMap makeElement(MapElementData data) {
            return new PlayerElement(data, Palette.BLUE.getColor());
        }
    },
    PLAYER_RED {
        @Override
        public ElementMap makeElement(MapElementData data) {
            return new PlayerElement(data, Palette.RED.getColor());
        }
    },
    MOB_GREEN {
        @Override
        public ElementMap makeElement(MapElementData data) {
            return new MobElement(data, Palette.BLUE.getColor());
        }
    },
    MOB_RED {
        @Override
        public ElementMap makeElement(MapElementData data) {
            return new MobElement(data, Palette.RED.getColor());
        }
    },
    /**
     * Neutral mobs are built without a color argument.
     */
    MOB_NEUTRAL {
        @Override
        public ElementMap makeElement(MapElementData data) {
            return new NeutralMobElement(data);
        }
    },
    NEXUS_GREEN {
        @Override
        public ElementMap makeElement(MapElementData data) {
            return new NexusElement(data, ResourceLocation.of("map:nexus_green"));
        }
    },
    NEXUS_RED {
        @Override
        public ElementMap makeElement(MapElementData data) {
            return new NexusElement(data, ResourceLocation.of("map:nexus_red"));
        }
    },
    CUSTOM {
        @Override
        public ElementMap makeElement(MapElementData data) {
            return new CustomElement(data);
        }
    };
    
    /**
     * Reordering or inserting constants changes which wire index selects which type.
     */
    public static final MapElementType[] VAL = values();

    /**
     * The default returns null, and every constant declared here overrides it.
     */
    public ElementMap makeElement(MapElementData data) {
        return null;
    }
}
