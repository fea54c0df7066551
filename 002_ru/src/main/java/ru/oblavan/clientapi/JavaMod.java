/*
 * Starts and stops a mod for the client. load stores the client API, makes a fresh listener, runs
 * the subclass's onLoad between the two Enginex setup calls, and then calls asyncOnLoad. unload
 * runs the shutdown hooks, drops every registration and unloads Enginex, in that order.
 */
package ru.oblavan.clientapi;

import dev.welsario.clientapi.ClientApi;
import dev.welsario.clientapi.event.Listener;
import dev.welsario.clientapi.mod.Mod;

import java.util.ArrayList;
import java.util.List;

import ru.oblavan.enginex.Enginex;

/**
 * The mod's own start: the client loads a subclass through {@link Mod}, and this brings up Enginex
 * around the subclass's {@link #onLoad} and {@link #asyncOnLoad}.
 */
public abstract class JavaMod implements Mod {

    /**
     * Assigned by load, so it stays null until the client loads the mod.
     */
    public ClientApi clientApi;
    /**
     * Owner of every event registration of the mod, dropped together on unload.
     */
    public Listener listener;
    /**
     * Run in insertion order when the client unloads the mod.
     */
    public List<Runnable> onDisable = new ArrayList<>();

    public void onLoad() {
    }

    public void asyncOnLoad() {
    }

    @Override
    public void load(ClientApi clientApi) {
        this.clientApi = clientApi;
        this.listener = new Listener();
        // onLoad runs between these two calls, so whatever it builds comes after
        // internalInitialize and before finishInternalInitialize.
        Enginex.internalInitialize(this);
        onLoad();
        Enginex.finishInternalInitialize();
        asyncOnLoad();
    }

    @Override
    public void unload() {
        // The hooks run before the listener is cleared and Enginex unloads. If one hook throws,
        // the later hooks and the rest of the unload do not run.
        for (Runnable runnable : onDisable) runnable.run();
        listener.unregisterAll();
        Enginex.unload();
    }
}
