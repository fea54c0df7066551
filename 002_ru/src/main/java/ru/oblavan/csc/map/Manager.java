/*
 * Base for a manager: loadManager runs registerListeners, which subclasses override to bind
 * ModTransfer channels through registerListener.
 */
package ru.oblavan.csc.map;

import java.util.function.Consumer;

import ru.oblavan.enginex.util.ModTransfer;

public abstract class Manager {

    public void loadManager() {
        registerListeners();
    }

    public void unloadManager() {
    }

    public void registerListeners() {
    }

    protected void registerListener(String channel, Consumer<ModTransfer> consumer) {
        ModTransfer.registerChannel(channel, consumer);
    }
}
