/*
 * Lazily created singleton root for a second layer of world elements, drawn on the same world
 * render event. get creates it and registers its handler on first use, and add and remove go
 * through get. unload empties it and clears the singleton.
 */
package ru.oblavan.enginex.renderer.contexts;

import dev.welsario.clientapi.event.render.WorldRender;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Container;

/**
 * The second world pass, drawn after {@link WorldContext}, which registers first.
 */
public class WorldPostContext extends Container implements IContext {

    private static WorldPostContext instance;

    private WorldPostContext() {
        Enginex.registerEvent(WorldRender.class, event -> IContext.draw(this));
    }

    public static WorldPostContext get() {
        if (instance == null) instance = new WorldPostContext();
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
        // Also a world context, so it is drawn around the camera without a cursor, like
        // WorldContext.
        return true;
    }

    @Override
    public void unload() {
        clearChilds();
        instance = null;
    }
}
