// Stand-in for the game client: a player entity, as a data holder.
package dev.welsario.clientapi.entity;

import com.mojang.authlib.GameProfile;

import dev.welsario.clientapi.potion.Potion;
import dev.welsario.clientapi.potion.PotionEffect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntityPlayer extends Entity {

    private final GameProfile gameProfile;
    private final List<PotionEffect> activePotionEffects = new ArrayList<>();
    private float health = 20;
    private float maxHealth = 20;
    private int totalArmorValue;
    private boolean spectator;
    private float rotationYaw;
    private float rotationPitch;

    public EntityPlayer(int entityId, GameProfile gameProfile) {
        super(entityId, gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void setHealth(float health, float maxHealth) {
        this.health = health;
        this.maxHealth = maxHealth;
    }

    public int getTotalArmorValue() {
        return totalArmorValue;
    }

    public void setTotalArmorValue(int totalArmorValue) {
        this.totalArmorValue = totalArmorValue;
    }

    /**
     * @return the live list of effects, which tests may change
     */
    public Collection<PotionEffect> getActivePotionEffects() {
        return activePotionEffects;
    }

    public boolean isPotionActive(Potion potion) {
        return activePotionEffects.stream().anyMatch(effect -> effect.getPotion() == potion);
    }

    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public float getRotationYaw() {
        return rotationYaw;
    }

    public float getRotationPitch() {
        return rotationPitch;
    }

    public void setRotation(float yaw, float pitch) {
        this.rotationYaw = yaw;
        this.rotationPitch = pitch;
    }
}
