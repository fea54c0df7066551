// Stand-in for the game client: draws player heads (here: nothing).
package dev.welsario.clientapi.render;

import com.mojang.authlib.GameProfile;

public class OverlayRenderer {

    public void drawPlayerHead(int x, int y, int width, int height, GameProfile profile) {
    }
}
