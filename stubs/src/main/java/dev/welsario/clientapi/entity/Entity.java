// Stand-in for the game client: an entity of the world, as a data holder.
package dev.welsario.clientapi.entity;

import dev.welsario.clientapi.world.World;

import java.util.UUID;

public class Entity {

    private final int entityId;
    private final UUID uniqueID;
    private World world;
    private double x, y, z;
    private double lastX, lastY, lastZ;
    private boolean invisible;
    private int glowColor = -1;

    public Entity(int entityId, UUID uniqueID) {
        this.entityId = entityId;
        this.uniqueID = uniqueID;
    }

    public int getEntityId() {
        return entityId;
    }

    public UUID getUniqueID() {
        return uniqueID;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    /**
     * @return the entity drawn for this one
     */
    public Entity getRenderingEntity() {
        return this;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getLastX() {
        return lastX;
    }

    public double getLastY() {
        return lastY;
    }

    public double getLastZ() {
        return lastZ;
    }

    /**
     * Moves the entity; the old position becomes the last one, as after a tick.
     */
    public void setPosition(double x, double y, double z) {
        this.lastX = this.x;
        this.lastY = this.y;
        this.lastZ = this.z;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /**
     * A spectator sees invisible entities.
     */
    public boolean isInvisibleToPlayer(EntityPlayer player) {
        return invisible && !player.isSpectator();
    }

    /**
     * @return the outline glow colour, -1 for none
     */
    public int getGlowColor() {
        return glowColor;
    }

    public void setGlowColor(int glowColor) {
        this.glowColor = glowColor;
    }
}
