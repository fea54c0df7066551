// Stand-in for the game client: the bytes of an image read for a texture.
package dev.welsario.clientapi.image;

import java.io.IOException;
import java.io.InputStream;

public class ImageData {

    private final byte[] bytes;

    private ImageData(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ImageData of(InputStream stream) throws IOException {
        return new ImageData(stream.readAllBytes());
    }

    public byte[] getBytes() {
        return bytes;
    }
}
