/*
 * Lazily created singleton root for elements drawn over the inventory screen. Creating it
 * registers a per-frame handler that draws the tree only while the current screen is an inventory
 * screen. add and remove go through get, so the first call creates the context and its handler.
 * unload empties it and clears the singleton, so the next get builds a new one.
 */
package ru.oblavan.enginex.renderer.contexts;

import dev.welsario.clientapi.event.render.RenderTickPost;
import dev.welsario.clientapi.gui.inventory.InventoryScreen;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.util.V3;

/**
 * Drawn over the client's inventory screen while it is displayed.
 */
public class InventoryContext extends Container implements IContext {

    private static InventoryContext instance;

    private InventoryContext() {
        // Twice the scaled resolution in size (Enginex.rescale), drawn at half scale.
        setScale(new V3(0.5, 0.5, 0.5));
        Enginex.registerEvent(RenderTickPost.class, event -> {
            // The screen is checked on every frame, so the elements stop drawing when the
            // inventory closes, without being removed.
            if (Enginex.getScreen() instanceof InventoryScreen) IContext.draw(this);
        });
    }

    public static InventoryContext get() {
        if (instance == null) instance = new InventoryContext();
        return instance;
    }

    public static void add(AbstractElement<?>... elements) {
        get().addChild(elements);
    }

    public static void remove(AbstractElement<?>... elements) {
        get().removeChild(elements);
    }

    @Override
    public void unload() {
        clearChilds();
        instance = null;
    }
}
