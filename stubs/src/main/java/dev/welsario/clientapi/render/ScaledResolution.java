// Stand-in for the game client: the GUI resolution derived from the display size and GUI scale.
package dev.welsario.clientapi.render;

public class ScaledResolution {

    private final int scaleFactor;
    private final double scaledWidth;
    private final double scaledHeight;

    /**
     * The factor grows while the scaled size stays at least 320x240, up to the GUI scale setting
     * (0 = no limit).
     */
    public ScaledResolution(int displayWidth, int displayHeight, int guiScale) {
        int factor = 1;
        while ((guiScale == 0 || factor < guiScale)
                && displayWidth / (factor + 1) >= 320 && displayHeight / (factor + 1) >= 240) {
            factor++;
        }
        this.scaleFactor = factor;
        this.scaledWidth = (double) displayWidth / factor;
        this.scaledHeight = (double) displayHeight / factor;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    public int getScaledWidth() {
        return (int) Math.ceil(scaledWidth);
    }

    public int getScaledHeight() {
        return (int) Math.ceil(scaledHeight);
    }

    public double getScaledWidth_double() {
        return scaledWidth;
    }

    public double getScaledHeight_double() {
        return scaledHeight;
    }
}
