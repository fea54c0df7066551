/*
 * Lazily created singleton root for elements that sit above open screens, drawn on every
 * post-render tick once created. get creates it and registers its handler on first use, and add
 * and remove go through get. The custom tooltip's draw registers at -1 and so still lands on top.
 * unload empties the context and clears the singleton so a later get starts anew.
 */
package ru.oblavan.enginex.renderer.contexts;

import dev.welsario.clientapi.event.render.RenderTickPost;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.util.V3;

/**
 * Drawn last in each frame, above the open screen and the other contexts (item tooltips).
 */
public class PostOverlay extends Container implements IContext {

    private static PostOverlay instance;

    private PostOverlay() {
        // Twice the scaled resolution in size (Enginex.rescale), drawn at half scale.
        setScale(new V3(0.5, 0.5, 0.5));
        // Priority 0 puts it after the other consumers of the event, InventoryContext included.
        Enginex.registerEvent(RenderTickPost.class, event -> IContext.draw(this), 0);
    }

    public static PostOverlay get() {
        if (instance == null) instance = new PostOverlay();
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
