/*
 * Checks element placement, layout, hit testing and JSON loading on bare containers and on an open
 * screen. Placement is verified through getHover2d after a transformAndRender call, so every box
 * check needs a frame drawn first. Mouse helpers convert element coordinates to display pixels; a
 * click reaches the element hovered in the last frame, not the one under the click point.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonParser;

import dev.welsario.clientapi.host.ClientHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Mouse;

import ru.oblavan.clientapi.JavaMod;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ElementTreeTest {

    @BeforeEach
    void load() {
        ClientHost.reset();
        ClientHost.load(new JavaMod() {
        });
    }

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    /**
     * Checks, after a frame drawn with the root at 0,0, that the element covers exactly the box.
     */
    private static void assertBox(AbstractElement<?> element, double x, double y, double width, double height) {
        // Probes half a unit inside the two opposite corners and half a unit past each edge, which
        // pins the box to within one unit.
        assertTrue(element.getHover2d(x + 0.5, y + 0.5));
        assertTrue(element.getHover2d(x + width - 0.5, y + height - 0.5));
        assertFalse(element.getHover2d(x - 0.5, y + 0.5));
        assertFalse(element.getHover2d(x + 0.5, y - 0.5));
        assertFalse(element.getHover2d(x + width + 0.5, y + height - 0.5));
        assertFalse(element.getHover2d(x + width - 0.5, y + height + 0.5));
    }

    private static Container box(double width, double height) {
        return new Container().setSize(new V3(width, height));
    }

    @Test
    void childIsPlacedByItsAnchorsPositionAndScale() {
        // Root spans 20..120 by 10..70, so its horizontal centre is 70 and a 10-wide child starts
        // at 65.
        Container root = box(100, 60).setPos(new V3(20, 10));
        Container top = box(10, 10).setOriginAndAlign(Relative.TOP).setPos(new V3(0, 4));
        Container center = box(10, 10).setOriginAndAlign(Relative.CENTER);
        Container bottom = box(10, 10).setOriginAndAlign(Relative.BOTTOM).setPos(new V3(0, -4));
        // Scaled about its origin, the bottom-right corner.
        Container scaled = box(10, 10).setOriginAndAlign(Relative.BOTTOM_RIGHT).setScale(new V3(2, 2));
        root.addChild(top, center, bottom, scaled);

        // A null context at 0, 0, 0 computes every child's transform so the hover probes have
        // something to test.
        root.transformAndRender(null, 0, 0, 0);

        assertBox(top, 65, 14, 10, 10);
        assertBox(center, 65, 35, 10, 10);
        assertBox(bottom, 65, 56, 10, 10);
        // Scaling by 2 about the bottom-right corner (120, 70) keeps that corner fixed and grows
        // the box to 100..120 by 50..70.
        assertBox(scaled, 100, 50, 20, 20);
    }

    @Test
    void sizeChangeInsideHorizontalLayoutLaysItOutAgain() {
        // The example of HorizontalLayout: inset 2, spacing 5, widths 10 and 20 give the offsets
        // 2 and 17 and the width 2 + 10 + 5 + 20 + 2.
        HorizontalLayout layout = new HorizontalLayout(5).setInset(2);
        Container first = box(10, 10);
        Container second = box(20, 10);
        layout.addChild(first, second);
        assertEquals(39, layout.getSize().getX());
        layout.transformAndRender(null, 0, 0, 0);
        assertBox(second, 17, 2, 20, 10);

        // Resizing a child relays the layout at once: 2 + 30 + 5 + 20 + 2 = 59, with second at 2 +
        // 30 + 5 = 37.
        first.setSize(new V3(30, 10));
        assertEquals(59, layout.getSize().getX());
        layout.transformAndRender(null, 0, 0, 0);
        assertBox(second, 37, 2, 20, 10);

        // A disabled child drops out along with its spacing: 2 + 20 + 2 = 24, and second moves to
        // the inset, 2.
        first.setEnabled(false);
        assertEquals(24, layout.getSize().getX());
        layout.transformAndRender(null, 0, 0, 0);
        assertBox(second, 2, 2, 20, 10);
    }

    private GuiScreen openScreen() {
        GuiScreen screen = new GuiScreen();
        screen.open();
        return screen;
    }

    /**
     * Moves the mouse to the point of the screen's element coordinates without drawing a frame.
     */
    private static void moveMouse(GuiScreen screen, double x, double y) {
        // Converts element coordinates through the screen's scale and the resolution's scale
        // factor; LWJGL's y runs from the bottom, hence height minus y.
        int factor = ClientHost.api().resolution().getScaleFactor();
        double height = ClientHost.api().resolution().getScaledHeight();
        Mouse.setCursorPosition((int) (x * screen.getScale().getX() * factor),
                (int) ((height - y * screen.getScale().getY()) * factor));
    }

    private static void click(GuiScreen screen, double x, double y, int button) {
        // ClientHost.click takes scaled coordinates measured from the top, so only the screen
        // scale is applied.
        ClientHost.click((int) (x * screen.getScale().getX()), (int) (y * screen.getScale().getY()), button);
    }

    @Test
    void leftClickReachesTheElementHoveredInTheLastFrameAndFocusesIt() {
        GuiScreen screen = openScreen();
        Button button = new Button("OK").setPos(new V3(100, 100));
        List<Button> clicks = new ArrayList<>();
        button.onLeftClick(clicks::add);
        screen.addChild(button);

        // The cursor reaches the button only with the click, after the last frame.
        moveMouse(screen, 20, 20);
        ClientHost.frame();
        // The last frame was drawn with the cursor at 20, 20, so this click at the button's
        // position still reaches nothing.
        click(screen, 120, 120, 0);
        assertEquals(List.of(), clicks);

        moveMouse(screen, 120, 120);
        ClientHost.frame();
        // Button 1 is the right button; it neither fires the left-click listener nor moves focus.
        click(screen, 120, 120, 1);
        assertEquals(List.of(), clicks);
        assertNull(Enginex.getHoverController().getFocusedElement());

        // Made non-interactive after the frame, as a collapsing drop-down list does with its
        // entries: the click still reaches it.
        button.setInteractive(false);
        // The hover from the last frame is what counts, so turning off interactivity without a new
        // frame does not block this click.
        click(screen, 120, 120, 0);
        assertEquals(List.of(button), clicks);
        assertSame(button, Enginex.getHoverController().getFocusedElement());
    }

    @Test
    void hoverGoesToTheTopmostInteractiveElementInsideItsMasks() {
        GuiScreen screen = openScreen();
        Rectangle back = new Rectangle().setSize(new V3(100, 100)).setPos(new V3(200, 200));
        // The mask sits at the back rectangle's origin and clips its children to 200..240, while
        // front spans 200..280.
        Mask mask = new Mask().setSize(new V3(40, 40));
        Rectangle front = new Rectangle().setSize(new V3(80, 80));
        List<Boolean> frontHovers = new ArrayList<>();
        back.onHover((element, hover) -> { });
        front.onHover((element, hover) -> frontHovers.add(hover));
        mask.addChild(front);
        back.addChild(mask);
        screen.addChild(back);

        moveMouse(screen, 220, 220);
        ClientHost.frame();
        assertTrue(front.isHover());
        // Only the topmost interactive element is hovered, so back loses hover to front inside the
        // mask.
        assertFalse(back.isHover());

        // Outside the mask the front rectangle is clipped away and the back one is on top.
        moveMouse(screen, 260, 260);
        ClientHost.frame();
        assertFalse(front.isHover());
        assertTrue(back.isHover());
        // The listener fires only on changes: once entering, once leaving.
        assertEquals(List.of(true, false), frontHovers);
    }

    @Test
    void jsonTreeIsFoundByIdAndItsCloneKeepsIdsWithoutDoublingButtonChildren() {
        AbstractElement<?> root = Enginex.parseElementFromJson(JsonParser.parseString(
                "{\"type\": \"container\", \"id\": \"root\", \"size\": [200, 100], \"childs\": ["
                        + "{\"type\": \"button\", \"id\": \"ok\", \"text\": \"OK\", \"pos\": [10, 10]},"
                        + "{\"type\": \"image\", \"id\": \"icon\", \"size\": [16, 16]},"
                        + "{\"type\": \"vertical_layout\", \"childs\": ["
                        + "  {\"type\": \"text\", \"id\": \"label\", \"value\": \"Hello\"}]}]}").getAsJsonObject());

        Button button = root.getElementById("ok", Button.class);
        assertEquals("OK", button.getText().getText());
        // The button's one child is its text, and the clone must not add a second copy of it.
        assertEquals(1, button.getChilds().size());
        assertEquals(60, root.getElementById("label", Text.class).getSize().getX());
        // A lookup by id with the wrong type returns null instead of the element.
        assertNull(root.getElementById("label", Button.class));

        AbstractElement<?> clone = root.clone();
        Button clonedButton = clone.getElementById("ok", Button.class);
        assertNotSame(button, clonedButton);
        assertEquals("OK", clonedButton.getText().getText());
        assertEquals(1, clonedButton.getChilds().size());
        assertEquals(10, clonedButton.getPos().getX());
        assertInstanceOf(Text.class, clone.getElementById("label"));
        // The cloned text is a new instance under the same id.
        assertNotSame(root.getElementById("label"), clone.getElementById("label"));
        // An image with no texture stays without one in the clone and draws nothing.
        clone.transformAndRender(null, 0, 0, 0);
        assertNull(ClientHost.api().renderEngine().getBoundTexture());
    }
}
