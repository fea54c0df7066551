/*
 * Maps each button preset to a palette entry. The hover and active shades are derived from that
 * entry's colour through Palette helpers. The disabled colour is the same dark grey for every
 * preset.
 */
package ru.oblavan.enginex.util;

/**
 * The colour presets of a button. The names are read from JSON ("buttonColor"). Every getter
 * hands out a new {@link Color}.
 */
public enum ButtonColor {

    BLUE(Palette.BLUE),
    ORANGE(Palette.ORANGE),
    GREY(Palette.GREY),
    RED(Palette.RED),
    GREEN(Palette.GREEN),
    CYAN(Palette.CYAN);

    private final Palette palette;

    ButtonColor(Palette palette) {
        this.palette = palette;
    }

    public Color getDefaultColor() {
        return palette.getColor();
    }

    public Color getHoverColor() {
        return Palette.getHoverColor(getDefaultColor());
    }

    public Color getActiveColor() {
        return Palette.getBrighterColor(getDefaultColor());
    }

    public Color getDisableColor() {
        return Palette.GREY_DARK.getColor();
    }

    /**
     * The preset whose default colour equals the given one, or null.
     */
    public static ButtonColor getByColor(Color color) {
        for (ButtonColor buttonColor : values()) {
            // Compared with equals, and the first match in declaration order wins. A colour equal
            // to Palette.BLUE's colour gives BLUE.
            if (buttonColor.getDefaultColor().equals(color)) return buttonColor;
        }
        return null;
    }

}
