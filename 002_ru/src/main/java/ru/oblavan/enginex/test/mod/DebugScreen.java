/*
 * Holds debug flags for the engine. Only the frame-layer flag exists, read through its getter.
 */
package ru.oblavan.enginex.test.mod;

/**
 * Debug switches of the engine; Enginex.isDebugLayers reads the frame-layer flag from here.
 */
public class DebugScreen {

    private boolean debugLayers;

    public boolean isDebugLayers() {
        return debugLayers;
    }

}
