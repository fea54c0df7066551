/*
 * Immutable header data for one team in the class-lock screen, filled by
 * TournamentService.openDraft. iconTexture is null when the message has no icon, and ClassLockRow
 * then draws a coloured initial letter instead.
 */
package ru.oblavan.csc.tournament.data;

import com.mojang.authlib.GameProfile;

import lombok.Getter;
import ru.oblavan.csc.mod.util.ui.UrlTexture;

@Getter
public class ClassLockTeamData {
    
    private final String name;
    private final UrlTexture iconTexture;
    private final String points;
    private final GameProfile leaderProfile;
    
    public ClassLockTeamData(String name, UrlTexture iconTexture, String points, GameProfile leaderProfile) {
        this.name = name;
        this.iconTexture = iconTexture;
        this.points = points;
        this.leaderProfile = leaderProfile;
    }

}
