/*
 * Wraps the engine texture manager so that a UrlTexture's image is requested from its URL into its
 * texture path. getTexturePath requests the load on every call before returning the path. Its
 * package-private constructor limits creation to this package, where GameMod builds the shared
 * instance.
 */
package ru.oblavan.csc;

import ru.oblavan.csc.mod.util.ui.UrlTexture;
import ru.oblavan.enginex.TextureManager;

public class UrlTextureProcessor {
    private final TextureManager textureManager;

    UrlTextureProcessor(TextureManager textureManager) {
        this.textureManager = textureManager;
    }

    public void loadIfNeed(UrlTexture urlTexture) {
        textureManager.loadTextureFromUrl(urlTexture.getUrl(), urlTexture.getTexturePath());
    }

    public String getTexturePath(UrlTexture urlTexture) {
        loadIfNeed(urlTexture);
        return urlTexture.getTexturePath();
    }
}
