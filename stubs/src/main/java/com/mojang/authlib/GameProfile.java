// Stand-in for the game client: a player's profile (id and name), a value class.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

public class GameProfile {

    private final UUID id;
    private final String name;

    /**
     * Takes any id and name unchecked; authlib's GameProfile throws for a null id with a blank
     * name.
     */
    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameProfile other && Objects.equals(id, other.id) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public String toString() {
        return "GameProfile[" + id + ", " + name + "]";
    }
}
