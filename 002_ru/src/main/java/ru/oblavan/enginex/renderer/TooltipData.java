/*
 * Holds what one tooltip should show, and CustomTooltip reads it when it draws. The builder sets
 * only the lines. Every object it builds has an empty title, the default background and no
 * wrapping, so other values need the constructor.
 */
package ru.oblavan.enginex.renderer;

import java.util.Arrays;
import java.util.List;

import ru.oblavan.enginex.util.Color;

/**
 * What a {@link CustomTooltip} shows: its lines, each of which may hold several lines split by
 * "\n", under an optional title.
 */
public class TooltipData {

    private final List<String> lines;
    private final String title;
    private final Color backgroundColor;
    private final int maxWidth;

    /**
     * @param title           drawn above the lines; empty or null for none
     * @param backgroundColor null for the default
     * @param maxWidth        width in element units (twice the screen units) at which lines wrap;
     *                        0 or less for no wrapping
     */
    public TooltipData(List<String> lines, String title, Color backgroundColor, int maxWidth) {
        // The list is kept as the same object the caller passed, not a copy.
        this.lines = lines;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.maxWidth = maxWidth;
    }

    public List<String> getLines() {
        return lines;
    }

    public String getTitle() {
        return title;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Starts as an empty immutable list, so a tooltip built without lines draws nothing.
         */
        private List<String> lines = List.of();

        public Builder lines(List<String> lines) {
            this.lines = lines;
            return this;
        }

        public Builder linesArray(String... lines) {
            // Arrays.asList gives a fixed-size list backed by the array, so later writes to that
            // array show through.
            return lines(Arrays.asList(lines));
        }

        public TooltipData build() {
            return new TooltipData(lines, "", null, 0);
        }
    }
}
