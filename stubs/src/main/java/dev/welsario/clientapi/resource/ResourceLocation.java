// Stand-in for the game client: the name of a resource ("namespace:path"), a value class.
package dev.welsario.clientapi.resource;

import java.util.Objects;

public class ResourceLocation {

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * Splits at the first ':' without checking the parts; with none the namespace is "minecraft".
     */
    public static ResourceLocation of(String location) {
        int colon = location.indexOf(':');
        return colon < 0 ? of("minecraft", location) : of(location.substring(0, colon), location.substring(colon + 1));
    }

    public static ResourceLocation of(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
