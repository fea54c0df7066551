/*
 * Registers textures with the client render engine from two sources, images bundled in the jar and
 * remote URLs, and records each registered ResourceLocation in a map so unload can delete them
 * together. Jar loads replace any texture already under the same namespace and address, while URL
 * loads return the recorded location when the name is already present. URL loads wrap their
 * location in an already-completed future.
 */
package ru.oblavan.enginex;

import dev.welsario.clientapi.image.ImageData;
import dev.welsario.clientapi.resource.ResourceLocation;
import dev.welsario.clientapi.texture.RenderEngine;
import dev.welsario.clientapi.texture.Texture;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import ru.oblavan.clientapi.JavaMod;

@SuppressWarnings("UnusedReturnValue")
public class TextureManager {

    /**
     * Jar textures are keyed as "namespace:address" and URL textures by the raw name string, so a
     * repeated key overwrites the earlier entry.
     */
    private final HashMap<String, ResourceLocation> resourceLocations = new HashMap<>();

    public void unload() {
        for (ResourceLocation location : resourceLocations.values()) {
            Enginex.getClientApi().renderEngine().deleteTexture(location);
        }
        // Clearing after deletion keeps later URL loads from returning locations whose textures
        // were deleted, and makes a second call do nothing.
        resourceLocations.clear();
    }

    /**
     * Load texture from path
     *
     * @param namespace - namespace, e.g. "minecraft"
     * @param address   - name, e.g. "dirt"
     * @param path      - path inside jar archive, e.g. "/assets/textures/dirt.png"
     * @return ResourceLocation
     */
    public ResourceLocation loadTextureFromJar(String namespace, String address, String path) {
        Objects.requireNonNull(namespace, "Namespace cannot be null");
        Objects.requireNonNull(address, "Address cannot be null");
        Objects.requireNonNull(path, "Path cannot be null");

        // Without a leading slash, getResourceAsStream resolves relative to JavaMod's package, so
        // "assets/textures/dirt.png" becomes "/assets/textures/dirt.png" to search from the jar
        // root.
        if (!path.startsWith("/")) {
            path = "/" + path;
        }

        try (InputStream stream = JavaMod.class.getResourceAsStream(path)) {
            if (stream == null) {
                // getResourceAsStream signals a missing resource by returning null, not by
                // throwing.
                throw new IllegalArgumentException("No resource with path " + path + " found");
            }

            ImageData image = ImageData.of(stream);

            ResourceLocation location = ResourceLocation.of(namespace, address);

            RenderEngine renderEngine = Enginex.getClientApi().renderEngine();

            // Deleting first frees any texture previously bound to this location, so reloading the
            // same namespace and address swaps the image.
            renderEngine.deleteTexture(location);
            renderEngine.loadTexture(location, renderEngine.newImageTexture(image, false, false));

            resourceLocations.put(namespace + ":" + address, location);

            return location;
        } catch (IOException e) {
            throw new RuntimeException("Failed to load texture from path: " + path, e);
        }
    }

    /**
     * Загрузка удалённой текстуры
     *
     * @param url - url картинки
     * @param path - название, под которым картинка будет зарегистрирована в движке.
     * @param dynamic - загружать как динамическую текстуру
     */
    private CompletableFuture<ResourceLocation> loadTextureFromUrl(String url, String path, boolean dynamic) {
        RenderEngine renderEngine = Enginex.getClientApi().renderEngine();

        var cacheTexture = resourceLocations.get(path);
        // On a hit the url and dynamic arguments are ignored and no new texture is created.
        if (cacheTexture != null) return CompletableFuture.completedFuture(cacheTexture);

        var resourceLocation = ResourceLocation.of(path);

        Texture texture = null;

        try {
            texture = dynamic ?
                    renderEngine.newRemoteDynamicTexture(new URL(url), resourceLocation) :
                    renderEngine.newRemoteStaticTexture(new URL(url), resourceLocation);
        } catch (MalformedURLException e) {
            // A bad URL throws here instead of yielding a failed future.
            throw new RuntimeException(e);
        }

        renderEngine.loadTexture(resourceLocation, texture);
        resourceLocations.put(path, resourceLocation);
        return CompletableFuture.completedFuture(resourceLocation);
    }

    /**
     * Загрузка удалённой динам. текстуры
     *
     * @param url - url картинки
     * @param path - название, под которым картинка будет зарегистрирована в движке.
     */
    @Deprecated
    public CompletableFuture<ResourceLocation> loadTextureFromUrl(String url, String path) {
        // Always requests a dynamic texture.
        return loadTextureFromUrl(url, path, true);
    }
}
