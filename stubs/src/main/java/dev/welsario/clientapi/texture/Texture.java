// Stand-in for the game client: a texture, from image data or from a URL that is never downloaded.
package dev.welsario.clientapi.texture;

import dev.welsario.clientapi.image.ImageData;

import java.net.URL;

public class Texture {

    private final ImageData image;
    private final URL url;

    Texture(ImageData image, URL url) {
        this.image = image;
        this.url = url;
    }

    public ImageData getImage() {
        return image;
    }

    /**
     * @return the URL of a remote texture, null for one made from image data
     */
    public URL getUrl() {
        return url;
    }
}
