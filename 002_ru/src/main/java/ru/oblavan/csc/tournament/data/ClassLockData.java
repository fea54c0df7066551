/*
 * Immutable value for one class-lock slot: the icon, the class type label and a status. The enum
 * constant carries the colour that ClassLockElement uses for the slot's fill and outline.
 */
package ru.oblavan.csc.tournament.data;

import lombok.Getter;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;

@Getter
public class ClassLockData {
    
    private final String icon;
    private final String classType;
    private final Status status;
    
    public ClassLockData(String icon, String classType, Status status) {
        this.icon = icon;
        this.classType = classType;
        this.status = status;
    }

    /**
     * TournamentService decodes this enum by index into values(), so reordering the constants
     * changes the meaning of received data.
     */
    public enum Status {
        
        ALLOWED(Palette.GREEN_DARK.getColor()),
        BLOCKED(Palette.RED_DARK.getColor()),
        NEUTRAL(Palette.GREY.alpha(0.62));
        
        @Getter
        private final Color color;
        
        Status(Color color) {
            this.color = color;
        }
        
    }

}
