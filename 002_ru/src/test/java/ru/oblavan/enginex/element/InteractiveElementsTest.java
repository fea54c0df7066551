/*
 * Places elements on a freshly opened screen and feeds them wheel, key, paste and click events as
 * the client would send them. Hover is updated only by drawing a frame, so click first moves the
 * cursor and draws one. Otherwise the click would go to whatever was hovered before.
 */
package ru.oblavan.enginex.element;

import dev.welsario.clientapi.event.input.MouseWheel;
import dev.welsario.clientapi.event.input.TextPaste;
import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.render.ScaledResolution;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Mouse;

import ru.oblavan.clientapi.JavaMod;
import ru.oblavan.enginex.util.V3;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Drives the elements on an open screen through the client's mouse, wheel, key and paste events.
 * Points are given in the screen's element coordinates.
 */
class InteractiveElementsTest {

    /**
     * A new screen opened before each test; every test adds its elements to it.
     */
    private GuiScreen screen;

    @BeforeEach
    void load() {
        ClientHost.reset();
        ClientHost.load(new JavaMod() {
        });
        screen = new GuiScreen();
        screen.open();
    }

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    /**
     * Moves the mouse to the point and draws a frame, which updates the hover.
     */
    private void hover(double x, double y) {
        ScaledResolution resolution = ClientHost.api().resolution();
        int factor = resolution.getScaleFactor();
        // The same pixel conversion as the screen's own: scale, scale factor, and a y flipped to
        // LWJGL's bottom origin.
        Mouse.setCursorPosition((int) (x * screen.getScale().getX() * factor),
                (int) ((resolution.getScaledHeight() - y * screen.getScale().getY()) * factor));
        ClientHost.frame();
    }

    private void click(double x, double y) {
        // Hovering first makes the clicked element the one hovered in the last frame, which is
        // where the click goes.
        hover(x, y);
        ClientHost.click((int) (x * screen.getScale().getX()), (int) (y * screen.getScale().getY()), 0);
    }

    @Test
    void scrollViewScrollsOnlyUnderTheCursorAndStopsAtTheEnd() {
        VerticalScrollView<VerticalLayout> view = new VerticalScrollView<>(VerticalLayout.class);
        view.setSize(new V3(200, 100));
        for (int i = 0; i < 3; i++) view.addChild(new Container().setSize(new V3(200, 80)));
        screen.addChild(view);
        // Three children of 80 give a 240-tall layout in a 100-tall view, so scroll runs from 0 to
        // 140.
        assertEquals(240, view.getLayout().getSize().getY());

        // y 150 is below the 100-tall view, so the wheel event is ignored.
        hover(100, 150);
        MouseWheel.BUS.post(new MouseWheel(-120));
        assertEquals(0, view.scroll);

        hover(100, 50);
        // One notch of −120 scrolls down by 40.
        MouseWheel.BUS.post(new MouseWheel(-120));
        assertEquals(40, view.scroll);
        for (int i = 0; i < 4; i++) MouseWheel.BUS.post(new MouseWheel(-120));
        // Four more notches would reach 200, but scroll stops at 240 − 100 = 140.
        assertEquals(140, view.scroll);
        MouseWheel.BUS.post(new MouseWheel(120));
        // A notch the other way moves back by 40, to 100.
        assertEquals(100, view.scroll);
    }

    @Test
    void inputTakesTypedAndPastedTextOnlyWhileFocused() {
        Input input = new Input().setSize(new V3(200, 38));
        List<String> changes = new ArrayList<>();
        input.onTextChange((element, text) -> changes.add(text));
        screen.addChild(input);

        // Typing and pasting before any click leaves the unfocused input empty.
        ClientHost.key(30, 'a');
        TextPaste.BUS.post(new TextPaste("b"));
        assertEquals("", input.getText());

        click(100, 20);
        ClientHost.key(35, 'h');
        ClientHost.key(23, 'i');
        // The pasted newline is dropped, and the paste is one change, "hi!?", not one per
        // character.
        TextPaste.BUS.post(new TextPaste("!?\n"));
        // Key code 14 is Backspace.
        ClientHost.key(14, '\b');
        assertEquals("hi!", input.getText());
        assertEquals(List.of("h", "hi", "hi!?", "hi!"), changes);

        // y 300 is outside the 38-tall input, so this click takes the focus away and later keys
        // are ignored.
        click(100, 300);
        ClientHost.key(45, 'x');
        TextPaste.BUS.post(new TextPaste("y"));
        assertEquals("hi!", input.getText());
    }

    @Test
    void switcherClickSelectsTheTabUnderTheCursor() {
        Switcher switcher = new Switcher("A", "B", "C");
        for (int i = 0; i < switcher.getNames().size(); i++) switcher.getElement(i).setSize(new V3(100, 38));
        List<Integer> selected = new ArrayList<>();
        switcher.onSelect((element, index) -> selected.add(index));
        screen.addChild(switcher);
        // Three 100-wide tabs side by side give 300.
        assertEquals(300, switcher.getSize().getX());

        // x 150 falls in the second tab (100..200) and x 250 in the third; indices start at 0.
        click(150, 20);
        click(250, 20);
        assertEquals(List.of(1, 2), selected);
    }
}
