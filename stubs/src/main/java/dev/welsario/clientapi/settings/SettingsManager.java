// Stand-in for the game client: the client's settings that mods read.
package dev.welsario.clientapi.settings;

public class SettingsManager {

    private int thirdPersonView;
    private int guiScale;

    /**
     * @return 0 first person, 1 from behind, 2 from the front
     */
    public int getThirdPersonView() {
        return thirdPersonView;
    }

    public void setThirdPersonView(int thirdPersonView) {
        this.thirdPersonView = thirdPersonView;
    }

    /**
     * @return the GUI scale setting, 0 for automatic
     */
    public int getGuiScale() {
        return guiScale;
    }

    public void setGuiScale(int guiScale) {
        this.guiScale = guiScale;
    }
}
