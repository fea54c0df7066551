// Stand-in for the game client: a GUI screen whose behaviour is given by handlers.
package dev.welsario.clientapi.gui;

import dev.welsario.clientapi.game.Minecraft;

/**
 * The client calls the handler methods below; a missing handler does nothing.
 */
public class Screen {

    private ScreenDrawHandler drawHandler;
    private ScreenCloseHandler closeHandler;
    private ScreenInitHandler initHandler;
    private ScreenResizeHandler resizeHandler;
    private ScreenUpdateHandler updateHandler;
    private ScreenKeyTypedHandler keyTypedHandler;
    private int width;
    private int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void draw(int mouseX, int mouseY, float partialTicks) {
        if (drawHandler != null) drawHandler.drawScreen(this, mouseX, mouseY, partialTicks);
    }

    public void close() {
        if (closeHandler != null) closeHandler.close(this);
    }

    public void init() {
        if (initHandler != null) initHandler.init(this);
    }

    public void resize(Minecraft mc, int width, int height) {
        setSize(width, height);
        if (resizeHandler != null) resizeHandler.resize(this, mc, width, height);
    }

    public void update() {
        if (updateHandler != null) updateHandler.update(this);
    }

    public void keyTyped(char typedChar, int keyCode) {
        if (keyTypedHandler != null) keyTypedHandler.keyTyped(this, typedChar, keyCode);
    }

    /**
     * @return the class name of the draw handler, which names the mod's screen
     */
    @Override
    public String toString() {
        String name = (drawHandler != null ? drawHandler : this).getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static class Builder {

        private final Screen screen = new Screen();

        public static Builder builder() {
            return new Builder();
        }

        public Builder draw(ScreenDrawHandler handler) {
            screen.drawHandler = handler;
            return this;
        }

        public Builder close(ScreenCloseHandler handler) {
            screen.closeHandler = handler;
            return this;
        }

        public Builder init(ScreenInitHandler handler) {
            screen.initHandler = handler;
            return this;
        }

        public Builder resize(ScreenResizeHandler handler) {
            screen.resizeHandler = handler;
            return this;
        }

        public Builder update(ScreenUpdateHandler handler) {
            screen.updateHandler = handler;
            return this;
        }

        public Builder keyTyped(ScreenKeyTypedHandler handler) {
            screen.keyTypedHandler = handler;
            return this;
        }

        public Screen build() {
            return screen;
        }
    }
}
