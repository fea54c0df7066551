package ru.oblavan.enginex.renderer.contexts;

/**
 * A render context: a singleton root container drawn on one pass of the client.
 */
public interface IContext {

    /**
     * Drops the children and the singleton, so the next Enginex gets a fresh context.
     */
    void unload();
}
