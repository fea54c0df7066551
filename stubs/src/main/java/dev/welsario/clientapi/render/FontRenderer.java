// Stand-in for the game client: a font renderer with fixed metrics that keeps what it draws.
package dev.welsario.clientapi.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Every character is {@link #CHAR_WIDTH} wide; a '§' and the code character after it take no
 * width. The strings drawn since the last {@link #clearDrawn()} are kept in order.
 */
public class FontRenderer {

    public static final int CHAR_WIDTH = 6;

    private final List<DrawnString> drawn = new ArrayList<>();

    public int getStringWidth(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§') i++;
            else width += CHAR_WIDTH;
        }
        return width;
    }

    /**
     * @return the x just past the string
     */
    public int drawString(String text, int x, int y, int argb, boolean shadow) {
        drawn.add(new DrawnString(text, x, y, argb));
        return x + getStringWidth(text);
    }

    /**
     * @return the strings drawn since the last clear, in drawing order
     */
    public List<DrawnString> getDrawn() {
        return new ArrayList<>(drawn);
    }

    public void clearDrawn() {
        drawn.clear();
    }

    public record DrawnString(String text, int x, int y, int argb) {
    }
}
