// Stand-in for the game client: the interface through which the client loads and unloads a mod.
package dev.welsario.clientapi.mod;

import dev.welsario.clientapi.ClientApi;

public interface Mod {

    /**
     * Called once on the client thread after the mod class is instantiated.
     */
    void load(ClientApi clientApi);

    /**
     * Called once when the client drops the mod.
     */
    void unload();
}
