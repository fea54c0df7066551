/*
 * Wraps a client Screen whose draw, close, init, resize, update and key callbacks all route back
 * to this element, so the client drives drawing, ticking and sizing of the element tree under it.
 * open and init register this object as the current Enginex screen, and closing clears it after
 * the close listeners run. Resizing picks a scale from the display size, then sizes the element so
 * that, once scaled, it spans the whole scaled window behind a rectangle in the element color.
 */
package ru.oblavan.enginex.element;

import dev.welsario.clientapi.game.Minecraft;
import dev.welsario.clientapi.gui.Screen;
import dev.welsario.clientapi.gui.ScreenCloseHandler;
import dev.welsario.clientapi.gui.ScreenDrawHandler;
import dev.welsario.clientapi.gui.ScreenInitHandler;
import dev.welsario.clientapi.gui.ScreenKeyTypedHandler;
import dev.welsario.clientapi.gui.ScreenResizeHandler;
import dev.welsario.clientapi.gui.ScreenUpdateHandler;
import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.render.ScaledResolution;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.V3;

public class GuiScreen extends AbstractElement<GuiScreen> implements
        ScreenCloseHandler,
        ScreenDrawHandler,
        ScreenInitHandler,
        ScreenKeyTypedHandler,
        ScreenResizeHandler,
        ScreenUpdateHandler {

    /**
     * Built once in the constructor with this object as every handler; open and close only show or
     * hide it.
     */
    protected Screen screen;
    protected List<Consumer<GuiScreen>> closeListeners = new ArrayList<>();

    public GuiScreen() {
        this.screen = Screen.Builder.builder()
                .draw(this)
                .close(this)
                .init(this)
                .resize(this)
                .update(this)
                .keyTyped(this)
                .build();
        setColor(new Color(0.0, 0.0, 0.0, 0.86));
        setScale(new V3(0.5, 0.5, 0.5));
        // Sized here so the element already has a scale and size before the first open or init.
        resize(screen, Enginex.getMinecraft(), 1, 1);

        // Built-in listener that clears the hover state of this element and every descendant, so
        // nothing stays highlighted after closing.
        onClose(parent -> {
            disableHover(parent);
        });
    }

    private void disableHover(AbstractElement<?> element) {
        element.setHoverState(false);
        for (AbstractElement<?> abstractElement : element.getChilds())
            disableHover(abstractElement);
    }

    public void open() {
        // Resized before display so a window size change made while the screen was hidden is
        // picked up.
        resize(screen, Enginex.getMinecraft(), 1, 1);
        Enginex.getMinecraft().displayScreen(screen);
        Enginex.setCurrentScreen(this);
    }

    /**
     * Hides the screen, then clears the current screen. The client closes the screen it hides,
     * which runs the close listeners once, through {@link #close(Screen)}.
     */
    public void close() {
        Enginex.getMinecraft().displayScreen(null);
        Enginex.setCurrentScreen(null);
    }

    public void onClose(Consumer<GuiScreen> callback) {
        this.closeListeners.add(callback);
    }

    @Override
    public void drawScreen(Screen screen, int mouseX, int mouseY, float partialTicks) {
        // Nothing is drawn without an Enginex instance; otherwise the tree render sits between the
        // frame helper's start and end calls.
        if (Enginex.getInstance() == null) return;
        Enginex.getFrameHelper().startDrawFrame();
        transformAndRender(null, partialTicks, mouseX, mouseY);
        Enginex.getFrameHelper().endDrawFrame();
    }

    @Override
    public void close(Screen screen) {
        for (Consumer<GuiScreen> closeListener : closeListeners) closeListener.accept(this);
        Enginex.setCurrentScreen(null);
    }

    @Override
    public void init(Screen screen) {
        Enginex.setCurrentScreen(this);
        resize(screen, Enginex.getMinecraft(), 1, 1);
    }

    @Override
    public void resize(Screen screen, Minecraft mc, int w, int h) {
        // The w and h arguments are ignored; sizes come from the display and the client
        // resolution.
        ScaledResolution resolution = Enginex.getClientApi().resolution();
        double displayWidth = Enginex.getMinecraft().getDisplayWidth();
        double displayHeight = Enginex.getMinecraft().getDisplayHeight();
        // Grow the scale in 0.25 steps while the display still exceeds the 1920x1080 reference by a quarter
        double scaleFactor = 0;
        // For a 1920x1080 display the loop runs four times and stops at 1.0; for 800x600 it stops
        // after one step at 0.25.
        while ((displayWidth - (scaleFactor * 1920)) >= 480 && (displayHeight - (scaleFactor * 1080)) >= 270) {
            scaleFactor += 0.25;
        }
        // Factors below 1 get one extra step, so 800x600 ends at 0.5 and the result is never below
        // 0.25.
        if (scaleFactor < 1) scaleFactor += 0.25;

        V3 scale = new V3(scaleFactor, scaleFactor, scaleFactor);
        scale.divide(resolution.getScaleFactor());
        setScale(scale);
        // Dividing the scaled window by the scale makes the scaled rectangle fill it; with GUI
        // scale 2 and factor 1 the scale is 0.5, so a 960-wide scaled window gives width 1920.
        setSize(new V3(resolution.getScaledWidth_double() * (1 / scale.getX()), resolution.getScaledHeight_double() * (1 / scale.getY()), 0));
    }

    @Override
    public void update(Screen screen) {
        preTick();
        postTick();
    }

    @Override
    public void keyTyped(Screen screen, char c, int code) {
        // Key code 1 closes the screen and is not passed to the focused element.
        if (code == 1) {
            close();
            return;
        }

        AbstractElement<?> focusedElement = Enginex.getHoverController().getFocusedElement();
        if (focusedElement != null) {
            // Only the key code is forwarded; the typed character is not.
            focusedElement.keyPress(code);
        }
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        applyColor();
        SimpleDrawer.drawRect(0, 0, size.getX(), size.getY(), is3dRender);
        GlStateManager.disableBlend();
    }

    @Override
    public GuiScreen copy(GuiScreen element) {
        super.copy(element);
        return element;
    }

    @Override
    public GuiScreen clone() {
        return copy(new GuiScreen());
    }
}
