/*
 * Thin wrapper that gives engine code the client settings it needs by forwarding each query to the
 * settings manager passed in.
 */
package ru.oblavan.enginex.settings;

import dev.welsario.clientapi.settings.SettingsManager;

/**
 * The client's settings that the engine reads.
 */
public class GameSettings {

    private final SettingsManager settingsManager;

    public GameSettings(SettingsManager settingsManager) {
        this.settingsManager = settingsManager;
    }

    /**
     * @return 0 first person, 1 from behind, 2 from the front
     */
    public int getThirdPersonView() {
        // Returned as the manager reports it, with no range check.
        return settingsManager.getThirdPersonView();
    }
}
