/*
 * A team card, 158 by 296, holds six player cells in three rows of two, with a bottom button below
 * them. Clicking the button asks the owning bet screen to select this team, limited by the shared
 * click limiter in BetService. The button shows the select label until a positive bet is set, and
 * then it shows the amount. setPlayers fills cells in list order, and getPlayer finds an enabled
 * cell by uuid.
 */
package ru.oblavan.csc.bet;

import java.util.List;

import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class Team extends CarvedRectangle {

    private BetScreen screen;
    /**
     * Always six cells; every lookup and fill walks this fixed array.
     */
    private PlayerData[] players = new PlayerData[6];
    private Button button;
    private long bet = 0;

    public Team(BetScreen screen) {
        super(6);
        this.screen = screen;
        setSize(new V3(158, 296, 0));

        VerticalLayout paddingLayout = new VerticalLayout(10);
        paddingLayout.setPos(new V3(10, 10, 0));
        addChild(paddingLayout);
        HorizontalLayout layout = null;
        for (int i = 0; i < players.length; i++) {
            // Even indices start a new row: cells 0-1, 2-3 and 4-5 share a row each.
            if (i % 2 == 0) {
                layout = new HorizontalLayout(10);
                paddingLayout.addChild(layout);
            }
            PlayerData target;
            players[i] = target = new PlayerData(screen, this);
            if (layout != null) {
                layout.addChild(target);
            }
        }

        button = new Button("i18n.csc.common.select");
        button.setOrigin(Relative.BOTTOM).setAlign(Relative.BOTTOM).setPos(new V3(0, -10, 0));
        button.setSize(new V3(138, 38, 0));
        button.setColor(Palette.ORANGE.getColor().clone());
        button.onLeftClick(element -> {
            // The click is recorded only after a selection that the limiter allowed, so rejected
            // clicks do not reset its timer.
            if (BetService.betCPSLimiter.getCanClick()) {
                screen.selectTeam(this);
                BetService.betCPSLimiter.updateClick();
            }
        });
        addChild(button);
    }

    public void setSelected(boolean selected) {
        // The selected team's button goes inactive, so it cannot be selected again until
        // deselected.
        button.setActive(!selected);
    }

    public void setBet(final long bet) {
        this.bet = bet;
        // Zero or a negative bet restores the select label; a bet of 500 shows "500".
        if (bet <= 0) {
            button.setText("i18n.csc.common.select");
        } else {
            button.setText(Long.toString(bet));
        }
    }

    @Override
    public CarvedRectangle setColor(final Color color) {
        // The card background uses the color at alpha 0.28, while each player cell gets its own
        // clone of the passed color; the method returns this rather than the super result.
        super.setColor(color.setA(0.28));
        for (PlayerData player : players) {
            if (player != null) {
                player.setColor(color.clone());
            }
        }
        return this;
    }

    public void setPlayers(final List<String> players) {
        for (int i = 0; i < this.players.length; i++) {
            // Short lists disable the leftover cells: with 4 ids, cells 0-3 are filled and cells
            // 4-5 are disabled. Ids past the sixth are ignored.
            if (i >= players.size()) {
                if (this.players[i] != null)
                    this.players[i].setEnabled(false);
            } else {
                if (this.players[i] != null)
                    this.players[i].setUUIDAndEnable(players.get(i));
            }
        }
    }

    public PlayerData getPlayer(final String uuid) {
        for (PlayerData player : players) {
            // Disabled cells are skipped, so an id left over from an earlier, longer list never
            // matches; null means no match.
            if (player != null && player.isEnabled() && player.getUuid().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public void enable() {
        // The select button is shown only while the bet panel allows betting.
        button.setEnabled(!screen.getBetPanel().isBettingDisabled());
    }

}
