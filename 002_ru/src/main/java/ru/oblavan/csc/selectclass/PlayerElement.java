/*
 * Shows one player's card in the class draft by binding to a prebuilt element and finding its
 * children by id, then filling in the head, a short name and the tooltip. setClassElement swaps
 * the head for the chosen class icon and, depending on the controller state, shows the level and
 * the class statistics. resetIcon restores the plain player view. The games and win-rate strings
 * given at construction are reused in every tooltip.
 */
package ru.oblavan.csc.selectclass;

import com.mojang.authlib.GameProfile;

import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.PlayerHead;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.i18n.I18n;

public class PlayerElement {

    private GameProfile gameProfile;
    private String playerGamesInfo, playersWinRateInfo;

    private AbstractElement element;
    private PlayerHead head;
    private Image icon;
    private Text nameText, levelText;
    private CarvedRectangle outlineRectangle;

    public PlayerElement(GameProfile gameProfile, String playerGamesInfo, String playersWinRateInfo, AbstractElement element) {
        this.gameProfile = gameProfile;
        this.playerGamesInfo = playerGamesInfo;
        this.playersWinRateInfo = playersWinRateInfo;

        this.element = element;
        // Each lookup is cast to a fixed type, so the element passed in must contain children with
        // these ids and of these element kinds.
        this.head = (PlayerHead) element.getElementById("head");
        this.icon = (Image) element.getElementById("icon");
        this.nameText = (Text) element.getElementById("name_text");
        this.levelText = (Text) element.getElementById("level_text");
        this.outlineRectangle = (CarvedRectangle) element.getElementById("outline_rectangle");

        head.setGameProfile(gameProfile);
        String name = gameProfile.getName();
        // Only the first five characters go on the card, e.g. "Alexander" becomes "Alexa", while
        // names of five characters or fewer are kept whole; the full name stays in the tooltip.
        nameText.setValue(name.substring(0, Math.min(name.length(), 5)));
        element.setTooltip(I18n.of("csc.game.draft.element.player.tooltip.name", name, playerGamesInfo, playersWinRateInfo));
    }

    public void setClassElement(ClassElement classElement, ClassSelectController.State state, String classGamesInfo, String classWinRateInfo, String level) {
        icon.setTexture(classElement.getIcon());
        icon.setEnabled(true);
        head.setEnabled(false);

        // Only SELECT shows the level along with the class games and win rate. Any other state
        // uses the block tooltip key, which carries just the class name, and hides the level.
        if (state == ClassSelectController.State.SELECT) {
            element.setTooltip(I18n.of("csc.game.draft.element.player.tooltip.name.class", gameProfile.getName(), playerGamesInfo, playersWinRateInfo, classElement.getName(), classGamesInfo, classWinRateInfo));
            levelText.setValue(level);
            levelText.setEnabled(true);
        } else {
            element.setTooltip(I18n.of("csc.game.draft.element.player.tooltip.name.class.block", gameProfile.getName(), playerGamesInfo, playersWinRateInfo, classElement.getName()));
            levelText.setEnabled(false);
        }

    }

    /**
     * Puts the head back in place of the icon, hides the level and drops the class details from the
     * tooltip.
     */
    public void resetIcon() {
        icon.setEnabled(false);
        head.setEnabled(true);
        levelText.setEnabled(false);
        element.setTooltip(I18n.of("csc.game.draft.element.player.tooltip.name", gameProfile.getName(), playerGamesInfo, playersWinRateInfo));
    }

}
