/*
 * Lazily created singleton root for HUD elements, drawn on every overlay render event once it
 * exists. add and remove reach it through get, which creates it and registers its handler on first
 * use. unload empties it and drops the singleton for the next get.
 */
package ru.oblavan.enginex.renderer.contexts;

import dev.welsario.clientapi.event.render.OverlayRender;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.util.V3;

/**
 * The in-game HUD, drawn on the client's overlay pass under any open screen.
 */
public class Overlay extends Container implements IContext {

    private static Overlay instance;

    private Overlay() {
        // Twice the scaled resolution in size (Enginex.rescale), drawn at half scale.
        setScale(new V3(0.5, 0.5, 0.5));
        // No screen check: the overlay draws whenever the client fires its overlay pass.
        Enginex.registerEvent(OverlayRender.class, event -> IContext.draw(this));
    }

    public static Overlay get() {
        if (instance == null) instance = new Overlay();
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
