/*
 * Stores a colour as four doubles plus an alpha multiplier, built from doubles, from 0 to 255
 * ints, from a hex string or from JSON, and turns it into packed ints or the current GL colour.
 * The multiplier never changes the stored alpha. Only getIntA, getDecimal and apply multiply it
 * in, while clone, set and progressTo carry it over unchanged.
 */
package ru.oblavan.enginex.util;

import com.google.gson.JsonElement;

import java.util.Objects;

import dev.welsario.clientapi.opengl.GlStateManager;

/**
 * A mutable RGBA colour with channels from 0 to 1, plus an alpha multiplier (default 1) that
 * scales the alpha when the colour is drawn. Setters change this colour and return it;
 * {@link #alpha}, {@link #progressTo} and {@link #blending} return new colours.
 */
public class Color implements Cloneable {

    private double r, g, b, a;
    /**
     * Kept apart from a, so setting it scales the drawn opacity while getA still returns the
     * stored alpha; 1 leaves the alpha as it is.
     */
    private double alphaMultiplier = 1;

    public Color(double r, double g, double b, double a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * Channels from 0 to 255, alpha from 0 to 1.
     */
    public Color(int r, int g, int b, double a) {
        // Example: (255, 128, 0, 1) becomes r 1.0, g 128 / 255 ≈ 0.502 and b 0.
        this(r / 255D, g / 255D, b / 255D, a);
    }

    /**
     * A hex string {@code RRGGBB}, with or without a leading {@code #}; alpha is 1.
     */
    public Color(String hex) {
        // Integer.parseInt throws NumberFormatException on text that is not hex or that does not
        // fit an int. Longer strings that do fit are accepted, but the masks below keep only the
        // low 24 bits, so alpha is always 1.
        this(Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16));
    }

    private Color(int rgb) {
        // Each shift and mask picks one byte. Example: 0x102030 gives 16, 32 and 48, which the int
        // constructor then divides by 255.
        this((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, 1D);
    }

    public double getR() {
        return r;
    }

    public double getG() {
        return g;
    }

    public double getB() {
        return b;
    }

    public double getA() {
        return a;
    }

    public Color setA(double a) {
        this.a = a;
        return this;
    }

    public double getAlphaMultiplier() {
        return alphaMultiplier;
    }

    public Color setAlphaMultiplier(double alphaMultiplier) {
        this.alphaMultiplier = alphaMultiplier;
        return this;
    }

    public int getIntR() {
        return toInt(r);
    }

    public int getIntG() {
        return toInt(g);
    }

    public int getIntB() {
        return toInt(b);
    }

    /**
     * The alpha as drawn, multiplier included.
     */
    public int getIntA() {
        // Example: a 0.8 with multiplier 0.5 gives round(0.4 * 255) = round(102.0) = 102.
        return toInt(a * alphaMultiplier);
    }

    /**
     * Packed {@code 0xAARRGGBB}, the multiplier included in the alpha.
     */
    public int getDecimal() {
        // Expects every channel in 0..1, since toInt does not clamp and the four bytes are ORed
        // together without masks. Example: r 1, g 0, b 0, a 1 gives 0xFFFF0000.
        return getIntA() << 24 | getIntR() << 16 | getIntG() << 8 | getIntB();
    }

    /**
     * Copies every channel and the multiplier of the other colour into this one.
     */
    public Color set(Color other) {
        this.r = other.r;
        this.g = other.g;
        this.b = other.b;
        this.a = other.a;
        this.alphaMultiplier = other.alphaMultiplier;
        return this;
    }

    /**
     * A copy of this colour with the given alpha.
     */
    public Color alpha(double a) {
        // clone carries the multiplier over, so the copy still fades the same way.
        return clone().setA(a);
    }

    /**
     * A new colour on the straight line from this one (progress 0) to the other (progress 1).
     */
    public Color progressTo(Color to, double progress) {
        // The result takes this colour's multiplier, not the target's. Example: black to white at
        // progress 0.25 gives 0.25 in each of r, g and b.
        return new Color(
                MathUtil.lerp(r, to.r, progress),
                MathUtil.lerp(g, to.g, progress),
                MathUtil.lerp(b, to.b, progress),
                MathUtil.lerp(a, to.a, progress)
        ).setAlphaMultiplier(alphaMultiplier);
    }

    /**
     * A new colour halfway between the two.
     */
    public static Color blending(Color first, Color second) {
        return first.progressTo(second, 0.5);
    }

    /**
     * Sets the GL colour to this one; it stays set for the draws that follow.
     */
    public void apply() {
        // The multiplier is folded into the alpha here and nowhere in the stored state; the
        // doubles are narrowed to float for GL.
        GlStateManager.color((float) r, (float) g, (float) b, (float) (a * alphaMultiplier));
    }

    @Override
    public Color clone() {
        return new Color(r, g, b, a).setAlphaMultiplier(alphaMultiplier);
    }

    /**
     * Equal channels and multiplier.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Color)) return false;
        Color other = (Color) o;
        // Exact double comparison, so a colour produced by lerp seldom equals one parsed from hex;
        // Palette.getPaletteByColor relies on this exact match.
        return r == other.r && g == other.g && b == other.b && a == other.a
                && alphaMultiplier == other.alphaMultiplier;
    }

    @Override
    public int hashCode() {
        return Objects.hash(r, g, b, a, alphaMultiplier);
    }

    /**
     * Reads a hex string, as the string constructor does.
     */
    public static Color parseFromJson(JsonElement json) {
        return new Color(json.getAsString());
    }

    private static int toInt(double channel) {
        // Rounds to the nearest int: 0.5 * 255 = 127.5 becomes 128.
        return (int) Math.round(channel * 255);
    }

}
