// Stand-in for the game client: the texture registry; it downloads nothing and uploads nothing.
package dev.welsario.clientapi.texture;

import dev.welsario.clientapi.image.ImageData;
import dev.welsario.clientapi.resource.ResourceLocation;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RenderEngine {

    private final Map<ResourceLocation, Texture> textures = new ConcurrentHashMap<>();
    private ResourceLocation boundTexture;

    public Texture newImageTexture(ImageData image, boolean blur, boolean clamp) {
        return new Texture(image, null);
    }

    public Texture newRemoteDynamicTexture(URL url, ResourceLocation location) {
        return new Texture(null, url);
    }

    public Texture newRemoteStaticTexture(URL url, ResourceLocation location) {
        return new Texture(null, url);
    }

    public boolean loadTexture(ResourceLocation location, Texture texture) {
        textures.put(location, texture);
        return true;
    }

    public void deleteTexture(ResourceLocation location) {
        textures.remove(location);
    }

    public void bindTexture(ResourceLocation location) {
        boundTexture = location;
    }

    /**
     * @return the texture registered under the location, or null
     */
    public Texture getTexture(ResourceLocation location) {
        return textures.get(location);
    }

    public ResourceLocation getBoundTexture() {
        return boundTexture;
    }
}
