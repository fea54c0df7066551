/*
 * Holds a string, splits it into display lines and keeps the element's size equal to their
 * measured extent. Every setter that changes the value, the line height or the wrap width goes
 * through update, which runs measure again and stores the result as the size. render draws the
 * cached lines, one per line height, at double font scale. Measuring any non-empty line calls the
 * client's font renderer, so such text needs a running client.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.render.FontRenderer;

import java.util.ArrayList;
import java.util.List;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.V3;

/**
 * Lines of text drawn with the client's font at twice its size. The size follows the text: the
 * widest line by the number of lines times the line height.
 */
public class Text extends AbstractElement<Text> {

    protected String value = "";
    /**
     * Every measure rebuilds this list, and render reads only the list, not value.
     */
    protected List<String> lines = new ArrayList<>();
    /**
     * Height of one line in element units. The glyphs themselves are 16 high.
     */
    protected double lineHeight = 16;
    /**
     * Width at which lines wrap between words; 0 or less keeps them whole.
     */
    protected double autoSkip;
    /**
     * Passed to the font renderer, which then draws each line with a shadow.
     */
    protected boolean shadow;

    public Text() {
        this("");
    }

    public Text(String value) {
        this.value = value;
        this.size = measure();
    }

    public String getText() {
        return value;
    }

    /**
     * One value may hold several lines split by "\n"; several values are one line each.
     */
    public Text setValue(String... lines) {
        this.value = String.join("\n", lines);
        // setValue("a", "b\nc") joins to "a\nb\nc", which measure turns into three lines.
        return update();
    }

    public Text setShadow(boolean shadow) {
        // A shadow does not change the size, so no update is needed.
        this.shadow = shadow;
        return this;
    }

    public double getLineHeight() {
        return lineHeight;
    }

    public Text setLineHeight(double lineHeight) {
        this.lineHeight = lineHeight;
        return update();
    }

    public Text setAutoSkip(double autoSkip) {
        this.autoSkip = autoSkip;
        return update();
    }

    private Text update() {
        return setSize(measure());
    }

    /**
     * Splits the value into lines, wrapping them at the auto-skip width, and returns their size.
     */
    private V3 measure() {
        lines = new ArrayList<>();
        double width = 0;
        // The limit of -1 keeps trailing empty strings, so "a\n" gives two lines, the second one
        // empty and zero wide.
        for (String line : value.split("\n", -1)) {
            if (autoSkip > 0) {
                String current = "";
                for (String word : line.split(" ", -1)) {
                    String next = current.isEmpty() ? word : current + " " + word;
                    // A word moves down only when the current line already holds something, so a
                    // single word wider than autoSkip stays whole on its own line. With autoSkip
                    // 100, if "aa bb" measures 90 and "aa bb cc" measures 140, then "aa bb" is
                    // emitted and "cc" starts the next line.
                    if (!current.isEmpty() && getWidth(next) > autoSkip) {
                        lines.add(current);
                        next = word;
                    }
                    current = next;
                }
                // The last partial line goes through the shared add below, as does the whole line
                // when wrapping is off.
                line = current;
            }
            lines.add(line);
        }
        for (String line : lines) width = Math.max(width, getWidth(line));
        // Empty lines count toward the height, so three lines at lineHeight 16 give 48.
        return new V3(width, lines.size() * lineHeight);
    }

    /**
     * The font measures in screen units and the text draws at scale 2, so the width is doubled.
     */
    private static double getWidth(String line) {
        // Empty lines are measured without the font, so empty texts can be built without a client.
        return line.isEmpty() ? 0 : Enginex.getClientApi().fontRenderer().getStringWidth(line) * 2;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        // Nearly transparent text is not drawn, as the font renderer would draw it opaque.
        if (color.getA() * color.getAlphaMultiplier() * getAbsoluteAlpha() <= 0.05) return;
        FontRenderer fontRenderer = Enginex.getClientApi().fontRenderer();
        // The element's colour is combined through getAbsoluteColor and converted by getDecimal
        // for the font renderer.
        int decimalColor = getAbsoluteColor(color).getDecimal();
        GlStateManager.enableBlend();
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 771);
        // With lineHeight 20, the second line starts at 20 + (20 - 16) / 2 = 22.
        for (int i = 0; i < lines.size(); i++) {
            GlStateManager.pushMatrix();
            // Each 16-high line of glyphs sits in the middle of its line height.
            GlStateManager.translate(0, i * lineHeight + (lineHeight - 16) / 2, 0);
            GlStateManager.scale(2, 2, 2);
            // This comes after the scale, so 0.5 moves the glyphs down by one element unit.
            GlStateManager.translate(0, 0.5D, 0);
            fontRenderer.drawString(lines.get(i), 0, 0, decimalColor, shadow);
            GlStateManager.popMatrix();
        }
        GlStateManager.disableBlend();
        // Resets the GL colour to opaque white so the text colour does not tint later draws.
        GlStateManager.color(1f, 1f, 1f, 1f);
    }

    /**
     * Also reads "value", "shadow", "lineHeight" and "autoSkip".
     */
    @Override
    public void parseFromJson(JsonObject json) {
        // Each setter measures again, so after all four keys the size reflects the final value,
        // line height and wrap width.
        if (json.has("value")) setValue(json.get("value").getAsString());
        if (json.has("shadow")) setShadow(json.get("shadow").getAsBoolean());
        if (json.has("lineHeight")) setLineHeight(json.get("lineHeight").getAsDouble());
        if (json.has("autoSkip")) setAutoSkip(json.get("autoSkip").getAsDouble());
        super.parseFromJson(json);
    }

    @Override
    public Text copy(Text element) {
        super.copy(element);
        element.value = value;
        element.shadow = shadow;
        element.lineHeight = lineHeight;
        element.autoSkip = autoSkip;
        // The fields are set directly and measured once here, instead of once through each setter.
        element.update();
        return element;
    }
}
