/*
 * Lazily created singleton root for elements placed in world coordinates. Its handler draws on
 * each world render and is registered when get first creates the context. isWorldContext makes
 * IContext.draw shift the tree by the camera and pass no cursor. unload empties the context and
 * clears the singleton for the next get.
 */
package ru.oblavan.enginex.renderer.contexts;

import dev.welsario.clientapi.event.render.WorldRender;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.util.V3;

/**
 * The 3-D world pass. Children are placed in world blocks; the context draws around the camera at
 * {@link V3#playerPos}.
 */
public class WorldContext extends Container implements IContext {

    private static WorldContext instance;

    private WorldContext() {
        Enginex.registerEvent(WorldRender.class, event -> IContext.draw(this));
    }

    public static WorldContext get() {
        if (instance == null) instance = new WorldContext();
        return instance;
    }

    public static void add(AbstractElement<?>... elements) {
        get().addChild(elements);
    }

    public static void remove(AbstractElement<?>... elements) {
        get().removeChild(elements);
    }

    @Override
    public boolean isWorldContext() {
        // Returning true sends this context down the world branch of IContext.draw.
        return true;
    }

    @Override
    public void unload() {
        clearChilds();
        instance = null;
    }
}
