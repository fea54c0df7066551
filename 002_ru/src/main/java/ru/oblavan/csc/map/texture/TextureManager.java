/*
 * Loads a remote texture through the Enginex texture manager and gives it to an image element once
 * loading finishes.
 */
package ru.oblavan.csc.map.texture;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.Image;

public class TextureManager {

    /**
     * Registers the remote texture under its own URL, as UrlTexture does, and shows it on the
     * image once loaded.
     */
    public static void setTexture(String url, Image image) {
        Enginex.getTextureManager().loadTextureFromUrl(url, url).thenAccept(image::setTexture);
    }

}
