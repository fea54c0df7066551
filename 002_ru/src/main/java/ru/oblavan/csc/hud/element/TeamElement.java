/*
 * Lays out one team's HUD column: a header row with an optional player head and the team name,
 * then a row holding a grid of PlayerElement tiles and a bet text. The players map tracks tiles by
 * UUID for showPlayerHealth, while hide, hideLoser and show walk the grid's children and stagger
 * scale animations 0.1 s apart. Bets are kept in insertion order and the whole bet text is rebuilt
 * on each putBet. The alignRight flag mirrors the header alignment and places the bet text on
 * either side of the grid.
 */
package ru.oblavan.csc.hud.element;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.animation.EasingFunc;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.GridLayout;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.PlayerHead;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.util.LayoutPriority;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class TeamElement extends VerticalLayout {

    private final GridLayout playersLayout;
    private final Text nameText;
    private final PlayerHead playerHead;
    /**
     * Keyed by UUID. A second addPlayer with the same UUID replaces the map entry, but the earlier
     * tile stays in the grid.
     */
    private final Map<UUID, PlayerElement> players = new HashMap<>();
    private final Text betText;
    /**
     * LinkedHashMap keeps first-insertion order, so putting an existing bettor again updates the
     * value without moving the line.
     */
    private final Map<String, Integer> bets = new LinkedHashMap<>();

    public TeamElement(boolean alignRight) {
        super(8);

        Container container = new Container();
        // 8 * 9 * 6 = 432 px wide and 16 px tall, matching the player head's height.
        container.setSize(new V3(8 * 9 * 6, 16));
        addChild(container);

        HorizontalLayout nameLayout = new HorizontalLayout(4);
        nameLayout.setOriginAndAlign(alignRight ? Relative.RIGHT : Relative.LEFT);
        container.addChild(nameLayout);

        // Starts with a null profile and disabled. Only the two-argument setName enables it.
        playerHead = new PlayerHead(null);
        playerHead
                .setSize(new V3(16, 16))
                .setOriginAndAlign(Relative.LEFT)
                .setPos(new V3(-4, 0));
        playerHead.setEnabled(false);
        nameLayout.addChild(playerHead);

        nameText = new Text();
        nameText.setShadow(true);
        nameLayout.addChild(nameText);

        HorizontalLayout horizontalLayout = new HorizontalLayout(8);
        addChild(horizontalLayout);

        playersLayout = new GridLayout(LayoutPriority.HORIZONTAL, 2, 3, 8);
        horizontalLayout.addChild(playersLayout);

        betText = new Text();
        betText.setShadow(true).setLineHeight(24)
                .setOriginAndAlign(alignRight ? Relative.RIGHT : Relative.LEFT);
        // Index 0 puts the bet text before the grid in the row when right-aligned, and index 1
        // puts it after the grid otherwise.
        horizontalLayout.addChild(alignRight ? 0 : 1, betText);
    }

    /**
     * Removes tiles from both the grid and the map so they stay in step, and empties bets and both
     * texts. The player head's state is left as it was.
     */
    public void clearAll() {
        playersLayout.clearChilds();
        players.clear();
        bets.clear();
        nameText.setValue("");
        betText.setValue("");
    }

    public void setName(String teamName) {
        nameText.setValue(teamName);
        playerHead.setEnabled(false);
    }

    /**
     * Unlike the one-argument overload, this sets the head's profile and shows it beside the name.
     */
    public void setName(String teamName, GameProfile playerGameProfile) {
        nameText.setValue(teamName);
        playerHead.setGameProfile(playerGameProfile).setEnabled(true);
    }

    public PlayerElement addPlayer(UUID uuid, String name, String className, String iconUrl, int netWorth) {
        PlayerElement playerElement = new PlayerElement(uuid, name, className, iconUrl, netWorth);
        players.put(uuid, playerElement);
        playersLayout.addChild(playerElement);
        return playerElement;
    }

    /**
     * HashMap order is arbitrary, which does not matter here because each tile switches
     * independently.
     */
    public void showPlayerHealth() {
        for (PlayerElement playerElement : players.values()) {
            playerElement.showHealth();
        }
    }

    public void clearBetText() {
        bets.clear();
        betText.setValue("");
    }

    /**
     * Rebuilds the text from every stored bet. putBet("A",10), putBet("B",5), putBet("A",20)
     * yields two lines, A with 20 and then B with 5, each as name, space, the two fixed strings,
     * the value and a newline.
     */
    public void putBet(String player, int value) {
        bets.put(player, value);
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, Integer> entry : bets.entrySet()) {
            stringBuilder.append(entry.getKey()).append(" ")
                    .append("\u00A8").append("ffca42").append(entry.getValue()).append("\n");
        }
        betText.setValue(stringBuilder.toString());
    }

    /**
     * Bet text starts shrinking at once and tiles start at 0.1, 0.2, 0.3 s and so on. With three
     * tiles, the last one starts at 0.3 s and ends at 0.55 s.
     */
    public void hide() {
        animateScaleToZero(betText, 0);
        double delay = 0.1;
        for (AbstractElement playerElement : playersLayout.getChilds()) {
            animateScaleToZero(playerElement, delay);
            delay += 0.1;
        }
    }

    /**
     * Like hide, but the name also shrinks, and the player head is disabled at once rather than
     * animated.
     */
    public void hideLoser() {
        animateScaleToZero(betText, 0);
        animateScaleToZero(nameText, 0);
        playerHead.setEnabled(false);
        double delay = 0.1;
        for (AbstractElement playerElement : playersLayout.getChilds()) {
            animateScaleToZero(playerElement, delay);
            delay += 0.1;
        }
    }

    private void animateScaleToZero(AbstractElement element, double delay) {
        // Runs for 0.25 s under the "scale" key, and scale = 1 - progress maps progress 0 to full
        // size and 1 to zero.
        Animation.play(element, "scale", 0.25, delay, EasingFunc.EASE_IN_BACK, (el, progress) -> {
            double scale = 1 - progress;
            element.setScale(new V3(scale, scale, scale));
        });
    }

    /**
     * Reverses hide's order: tiles grow from 0 s in 0.1 s steps and the bet text comes last. With
     * two tiles the delays are 0, 0.1 and 0.2 for the bet text.
     */
    public void show() {
        double delay = 0;
        for (AbstractElement playerElement : playersLayout.getChilds()) {
            animateScaleToOne(playerElement, delay);
            delay += 0.1;
        }
        animateScaleToOne(betText, delay);
    }

    private void animateScaleToOne(AbstractElement element, double delay) {
        // Progress is used as the scale directly, so the element ends at scale 1.
        Animation.play(element, "scale", 0.25, delay, EasingFunc.EASE_OUT_BACK, (el, progress) ->
                element.setScale(new V3(progress, progress, progress))
        );
    }
}
