/*
 * Entry point for the minimap. onLoad loads the map textures and creates the shared Managers,
 * asyncOnLoad creates and loads MapManager, and enableMap opens its screen and binds its channels.
 * The static field lets getManager reach the managers from anywhere.
 */
package ru.oblavan.csc.map;

import java.util.List;

import ru.oblavan.csc.map.map.MapManager;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.TextureManager;

public class MinimapModule {

    /**
     * Shared across instances. It is null before onLoad and again after the disable hook has run.
     */
    static Managers managers;

    public static <T extends Manager> T getManager(Class<T> managerClass) {
        return managers.getManager(managerClass);
    }

    public void onLoad(List<Runnable> onDisable) {
        loadResources();
        managers = new Managers();
        // The hook unloads every cached manager, then clears the static reference.
        onDisable.add(() -> {
            managers.unLoad();
            managers = null;
        });
    }

    public void asyncOnLoad() {
        managers.load();
    }

    public void enableMap() {
        managers.getManager(MapManager.class).enableMap();
    }

    private void loadResources() {
        TextureManager textureManager = Enginex.getTextureManager();
        textureManager.loadTextureFromJar("map", "map_arrow", "assets/textures/map_arrow.png");
        textureManager.loadTextureFromJar("map", "north_mark", "assets/textures/north_mark.png");
        textureManager.loadTextureFromJar("map", "map", "assets/textures/map.png");
        textureManager.loadTextureFromJar("map", "nexus_red", "assets/textures/nexus_red.png");
        textureManager.loadTextureFromJar("map", "nexus_green", "assets/textures/nexus_green.png");
    }
}
