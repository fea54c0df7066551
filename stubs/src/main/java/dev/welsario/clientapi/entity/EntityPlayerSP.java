// Stand-in for the game client: the player of this client.
package dev.welsario.clientapi.entity;

import com.mojang.authlib.GameProfile;

public class EntityPlayerSP extends EntityPlayer {

    public EntityPlayerSP(int entityId, GameProfile gameProfile) {
        super(entityId, gameProfile);
    }
}
