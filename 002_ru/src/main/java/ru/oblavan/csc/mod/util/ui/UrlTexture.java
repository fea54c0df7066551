/*
 * Holds a texture URL; the constructor stores that same string as the texture path, and both
 * getters return the stored values.
 */
package ru.oblavan.csc.mod.util.ui;

public class UrlTexture {
    private final String texturePath;
    private final String url;

    /**
     * @param url link on texture
     */
    public UrlTexture(String url) {
        this.texturePath = url;
        this.url = url;
    }

    public String getTexturePath() {
        return texturePath;
    }

    public String getUrl() {
        return url;
    }
}
