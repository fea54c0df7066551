/*
 * Lazily created singleton root for elements shown over the player list. It draws on each player
 * list render event. get creates it and registers that handler on first use, and add and remove go
 * through get. unload empties it and clears the singleton for the next get.
 */
package ru.oblavan.enginex.renderer.contexts;

import dev.welsario.clientapi.event.render.PlayerListRender;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.util.V3;

/**
 * Drawn over the player list (tab) while it is shown.
 */
public class TabContext extends Container implements IContext {

    private static TabContext instance;

    private TabContext() {
        // Twice the scaled resolution in size (Enginex.rescale), drawn at half scale.
        setScale(new V3(0.5, 0.5, 0.5));
        // No extra visibility check is made, since the tab state comes from the event itself.
        Enginex.registerEvent(PlayerListRender.class, event -> IContext.draw(this));
    }

    public static TabContext get() {
        if (instance == null) instance = new TabContext();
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
