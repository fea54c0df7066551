/*
 * Holds one player's end-of-fight statistics as decoded by TournamentService.readFightTeam. Lombok
 * generates getters for every field except uuid, which has none.
 */
package ru.oblavan.csc.tournament.data;

import dev.welsario.clientapi.item.ItemStack;

import java.util.List;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.Getter;

@Getter
public class PlayerStatisticData {
    
    @Getter(AccessLevel.NONE)
    private final UUID uuid;
    private final String playerName;
    private final int netWorth;
    private final String className, iconTexture, classType;
    private final Status status;
    private final long physicalDamage, magicDamage, clearDamage;
    /**
     * Unlike the other fields these are not final, and the lists are stored exactly as passed in,
     * so any later change to the caller's lists shows through here.
     */
    private List<ItemStack> abilities, items;
    
    public PlayerStatisticData(UUID uuid, String playerName, int netWorth, String className, String iconTexture,
                               String classType, Status status, long physicalDamage, long magicDamage, long clearDamage,
                               List<ItemStack> abilities, List<ItemStack> items) {
        this.uuid = uuid;
        this.playerName = playerName;
        this.netWorth = netWorth;
        this.className = className;
        this.iconTexture = iconTexture;
        this.classType = classType;
        this.status = status;
        this.physicalDamage = physicalDamage;
        this.magicDamage = magicDamage;
        this.clearDamage = clearDamage;
        this.abilities = abilities;
        this.items = items;
    }
    
    /**
     * Decoded by ordinal, so the constant order is part of the wire format. PlayerIconElement
     * draws the icon glyph as an overlay for every status except PLAYING.
     */
    public enum Status {
        
        PLAYING(""),
        DEAD("\uE1A3"),
        LEAVE("\uE416");
        
        @Getter
        private final String icon;
        
        Status(String icon) {
            this.icon = icon;
        }
        
    }
    
}
