/*
 * Maps each constant to a hex string and parses it into a new Color on every call. Hover and
 * brighter shades come from lerping toward white while keeping the source alpha. The reverse
 * lookup compares parsed colours with equals, so it matches only a colour whose channels and
 * multiplier are exactly those of a constant.
 */
package ru.oblavan.enginex.util;

/**
 * The named colours of the interface. Each call hands out a new {@link Color}, so callers may
 * change what they get.
 */
public enum Palette {

    WHITE("FFFFFF"),
    BLACK("000000"),
    GREY("6E6E6E"),
    GREY_DARK("303030"),
    GREY_MIDDLE("4A4A4A"),
    GREY_LIGHT("A0A0A0"),
    RED("E03A3A"),
    RED_DARK("7A1A22"),
    RED_MIDDLE("A01D28"),
    RED_LIGHT("FF6B6B"),
    GREEN("4CC35E"),
    GREEN_DARK("1E6B2E"),
    GREEN_MIDDLE("2E9E45"),
    GREEN_LIGHT("8AE39A"),
    BLUE("2A6FDB"),
    BLUE_DARK("1E3F7A"),
    BLUE_LIGHT("6FA8FF"),
    YELLOW("FFCA42"),
    YELLOW_DARK("C99A1E"),
    ORANGE("F08A24"),
    PURPLE("9B59D0"),
    CYAN("2BC4D1");

    private final String hex;

    Palette(String hex) {
        this.hex = hex;
    }

    public Color getColor() {
        return new Color(hex);
    }

    public Color alpha(double a) {
        return getColor().setA(a);
    }

    /**
     * A new colour a fifth of the way from the given one to white, alpha kept.
     */
    public static Color getHoverColor(Color color) {
        // WHITE.alpha gives the target the source alpha, so only r, g and b move, and the result
        // keeps the source multiplier. Example: a channel of 0.5 becomes 0.5 + 0.5 * 0.2 = 0.6.
        return color.progressTo(WHITE.alpha(color.getA()), 0.2);
    }

    /**
     * A new colour a tenth of the way from the given one to white, alpha kept.
     */
    public static Color getBrighterColor(Color color) {
        return color.progressTo(WHITE.alpha(color.getA()), 0.1);
    }

    /**
     * The constant whose colour equals the given one, or null.
     */
    public static Palette getPaletteByColor(Color color) {
        for (Palette palette : values()) {
            // Parses every constant again on each call; a colour whose multiplier is not 1 never
            // matches, since parsed constants have multiplier 1.
            if (palette.getColor().equals(color)) return palette;
        }
        return null;
    }

}
