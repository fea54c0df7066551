/*
 * Keeps at most one pending tooltip and paints it once at the end of each rendered frame. Callers
 * queue data through the render overloads, and the item tooltip event queues it for the game's
 * items. draw takes the pending data and clears it, then flattens title and lines, wraps them and
 * sizes a padded box. It places the box beside the cursor within the screen and paints box and
 * text above everything. Because draw clears the pending data first, a tooltip stays visible only
 * while some caller queues it again every frame.
 */
package ru.oblavan.enginex.renderer;

import dev.welsario.clientapi.event.render.ItemTooltipRender;
import dev.welsario.clientapi.event.render.RenderTickPost;
import dev.welsario.clientapi.item.TooltipFlag;
import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.render.FontRenderer;
import dev.welsario.clientapi.render.ScaledResolution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

/**
 * Draws a tooltip at the cursor. {@code render} is called on every frame the tooltip should show
 * (from element rendering) and only queues it; the tooltip is drawn over everything at the end
 * of the frame and then dropped. The last tooltip queued in a frame wins.
 */
public class CustomTooltip {

    /**
     * The tooltip queued since the last draw, or null.
     */
    private TooltipData current;
    private boolean enableCustomTooltip = true;

    public CustomTooltip() {
        // After every context, PostOverlay included (priority 0).
        Enginex.registerEvent(RenderTickPost.class, event -> draw(), -1);
        // Only the engine's own instance takes over the game's item tooltips; other instances
        // draw only what they are given.
        Enginex.registerEvent(ItemTooltipRender.class, event -> {
            // Returning leaves the event uncancelled, so the game draws its own tooltip.
            if (!enableCustomTooltip || Enginex.getCustomTooltip() != this) return;
            event.setCancelled(true);
            // The stack's own tooltip lines are queued in place of the game's drawing.
            render(event.getStack().getTooltip(Enginex.getPlayer(), TooltipFlag.NORMAL));
        });
    }

    /**
     * Whether the game's own item tooltips are replaced by this one.
     */
    public void setEnableCustomTooltip(boolean enableCustomTooltip) {
        this.enableCustomTooltip = enableCustomTooltip;
    }

    public void render(String text) {
        render(TooltipData.builder().linesArray(text).build());
    }

    public void render(List<String> lines) {
        render(TooltipData.builder().lines(lines).build());
    }

    public void render(TooltipData data) {
        // Overwrites any tooltip queued earlier in the same frame.
        this.current = data;
    }

    private void draw() {
        TooltipData data = current;
        // Cleared before any early return, so a skipped draw does not carry over to the next
        // frame.
        current = null;
        if (data == null || Enginex.getInstance() == null) return;

        FontRenderer font = Enginex.getClientApi().fontRenderer();
        List<String> lines = new ArrayList<>();
        if (data.getTitle() != null && !data.getTitle().isEmpty()) lines.add(data.getTitle());
        // The split uses -1 so trailing empty lines stay as blank rows.
        for (String line : data.getLines()) lines.addAll(Arrays.asList(line.split("\n", -1)));
        // maxWidth is in element units, twice the screen units the font measures, so it is halved:
        // 300 wraps at 150.
        if (data.getMaxWidth() > 0) lines = wrap(font, lines, data.getMaxWidth() / 2);
        // With no title and an empty list of lines, nothing is drawn.
        if (lines.isEmpty()) return;

        int width = 0;
        for (String line : lines) width = Math.max(width, font.getStringWidth(line));
        double boxWidth = width + 8, boxHeight = lines.size() * 10 + 6;

        // 12 to the right of and above the cursor, flipped to its left at the right edge and kept
        // on the screen.
        V3 mouse = SimpleDrawer.getMousePos();
        ScaledResolution resolution = Enginex.getClientApi().resolution();
        double x = mouse.getX() + 12, y = mouse.getY() - 12;
        // On a 320-wide screen with the cursor at x 300 and a 108-wide box, 312 + 108 > 320, so x
        // becomes 300 - 12 - 108 = 180.
        if (x + boxWidth > resolution.getScaledWidth_double()) x = mouse.getX() - 12 - boxWidth;
        x = Math.max(x, 0);
        // y is clamped to the bottom edge first and to 0 last, so a box taller than the screen
        // keeps its top visible.
        y = Math.max(Math.min(y, resolution.getScaledHeight_double() - boxHeight), 0);

        Color background = data.getBackgroundColor() != null ? data.getBackgroundColor() : Palette.GREY_DARK.alpha(0.94);
        GlStateManager.pushMatrix();
        GlStateManager.translate(0, 0, 400);
        // Depth testing is off while the box and text are drawn, so nothing drawn earlier hides
        // them.
        GlStateManager.disableDepth();
        GlStateManager.enableBlend();
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 771);
        SimpleDrawer.drawOutlinedCarvedRect(new V3(x, y), new V3(x + boxWidth, y + boxHeight), 2, false,
                new boolean[]{true, true, true, true}, background, Palette.GREY_MIDDLE.getColor(), 1);
        for (int i = 0; i < lines.size(); i++) {
            // Text coordinates are truncated to ints for the font renderer. Lines start 4 in from
            // the box corner and 10 apart.
            font.drawString(lines.get(i), (int) x + 4, (int) y + 4 + i * 10, 0xFFFFFFFF, true);
        }
        GlStateManager.disableBlend();
        // Depth is turned back on and the matrix popped, undoing the state set above.
        GlStateManager.enableDepth();
        GlStateManager.popMatrix();
    }

    /**
     * Breaks lines between words so none is wider than the given screen width.
     */
    private static List<String> wrap(FontRenderer font, List<String> lines, int maxWidth) {
        List<String> wrapped = new ArrayList<>();
        for (String line : lines) {
            String current = "";
            for (String word : line.split(" ", -1)) {
                String next = current.isEmpty() ? word : current + " " + word;
                // A word moves to a new row only when the current row is not empty, so a word
                // wider than maxWidth stands whole on its own row.
                if (!current.isEmpty() && font.getStringWidth(next) > maxWidth) {
                    wrapped.add(current);
                    current = word;
                } else {
                    current = next;
                }
            }
            // The last row of each source line is always added, so an empty line yields one empty
            // row.
            wrapped.add(current);
        }
        return wrapped;
    }
}
