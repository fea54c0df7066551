/*
 * Builds the betting panel that sits under the team columns and keeps a local bet sum that only
 * the client changes. The +50, +100, +500, +1000 and ALL buttons raise the sum, and updateButtons
 * turns each off once the space left under BetService.maxBetBalance is too small for it. The
 * make-bet button sends the selected team and the sum as a "csc:make_bet" payload and clears the
 * sum. The reset button clears a sum that has not been sent yet, or asks the server with
 * "csc:reset_bet" when nothing is pending. Every click first passes the shared CPSLimiter and then
 * records the click, so rapid clicks across all buttons are throttled together.
 */
package ru.oblavan.csc.bet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import ru.oblavan.csc.mod.CPSLimiter;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;
import ru.oblavan.i18n.I18n;

/**
 * The panel starts disabled and is shown only through show or update once betting is allowed;
 * isBettingDisabled overrides both.
 */
public class BetPanel extends CarvedRectangle {
    private BetScreen screen;
    private CPSLimiter cpsLimiter;

    private boolean isBettingDisabled;

    private Text betText;

    private Button add50;
    private Button add100;
    private Button add500;
    private Button add1000;
    private Button addAll;
    private Button makeBet;
    private Button resetBet;

    /**
     * The pending amount not yet sent; it is shown in betText and drives which buttons are active.
     */
    private long betSum;

    public BetPanel(BetScreen screen) {
        // The default limiter is the static one in BetService, so this panel shares its click
        // budget with the player head buttons.
        this(screen, BetService.betCPSLimiter);
    }

    public BetPanel(BetScreen screen, CPSLimiter cpsLimiter) {
        this.screen = screen;
        this.cpsLimiter = cpsLimiter;
        this.isBettingDisabled = false;

        this.setSize(new V3(516, 146, 0));
        this.setColor(Palette.GREY_MIDDLE.alpha(0.28));
        this.setEnabled(false);

        CarvedRectangle topPanel = new CarvedRectangle();
        topPanel.setSize(new V3(516, 88, 0));
        topPanel.setColor(Palette.ORANGE.alpha(0.28));
        this.addChild(topPanel);

        // betSum is still 0 here, so the label starts out showing a zero bet.
        this.betText = new Text(I18n.of("csc.game.bet.info", this.betSum));
        this.betText.setPos(new V3(10, 12, 0));
        topPanel.addChild(betText);

        HorizontalLayout buttonLayout = new HorizontalLayout(8);
        buttonLayout.setOrigin(Relative.BOTTOM_LEFT);
        buttonLayout.setAlign(Relative.BOTTOM_LEFT);
        buttonLayout.setPos(new V3(10, -10, 0));
        topPanel.addChild(buttonLayout);

        this.add50 = new Button("+50");
        this.add50.setSize(new V3(66, 38, 0));
        this.add50.setColor(Palette.ORANGE.getColor().clone());
        this.add50.onLeftClick(element -> {
            if (cpsLimiter.getCanClick()) {
                this.addSum(50);
                cpsLimiter.updateClick();
            }
        });
        buttonLayout.addChild(add50);

        this.add100 = new Button("+100");
        this.add100.setSize(new V3(78, 38, 0));
        this.add100.setColor(Palette.ORANGE.getColor().clone());
        this.add100.onLeftClick(element -> {
            if (cpsLimiter.getCanClick()) {
                this.addSum(100);
                cpsLimiter.updateClick();
            }
        });
        buttonLayout.addChild(add100);

        this.add500 = new Button("+500");
        this.add500.setSize(new V3(78, 38, 0));
        this.add500.setColor(Palette.ORANGE.getColor().clone());
        this.add500.onLeftClick(element -> {
            if (cpsLimiter.getCanClick()) {
                this.addSum(500);
                cpsLimiter.updateClick();
            }
        });
        buttonLayout.addChild(add500);

        this.add1000 = new Button("+1000");
        this.add1000.setSize(new V3(90, 38, 0));
        this.add1000.setColor(Palette.ORANGE.getColor().clone());
        this.add1000.onLeftClick(element -> {
            if (cpsLimiter.getCanClick()) {
                this.addSum(1000);
                cpsLimiter.updateClick();
            }
        });
        buttonLayout.addChild(add1000);

        // Resizes itself to fit the shown balance
        this.addAll = new Button("ALL") {
            @Override
            public Button setText(String text) {
                super.setText(text);
                this.setSize(new V3(this.text.getSize().getX() + 30, 38, 0));
                return this;
            }
        };
        this.addAll.setOrigin(Relative.BOTTOM_RIGHT);
        this.addAll.setAlign(Relative.BOTTOM_RIGHT);
        this.addAll.setPos(new V3(-10, -10, 0));
        this.addAll.setSize(new V3(90, 38, 0));
        this.addAll.setColor(Palette.ORANGE.getColor().clone());
        // The added amount tops the sum up to exactly the balance: with a balance of 1200 and a
        // sum of 150, it adds 1050 and the sum becomes 1200.
        this.addAll.onLeftClick(element -> {
            if (cpsLimiter.getCanClick()) {
                this.addSum(BetService.maxBetBalance - this.betSum);
                cpsLimiter.updateClick();
            }
        });
        topPanel.addChild(addAll);

        this.makeBet = new Button("i18n.csc.game.make.bet");
        this.makeBet.setOrigin(Relative.BOTTOM_LEFT);
        this.makeBet.setAlign(Relative.BOTTOM_LEFT);
        this.makeBet.setPos(new V3(10, -10, 0));
        this.makeBet.setSize(new V3(190, 38, 0));
        this.makeBet.setColor(Palette.BLUE.getColor().clone());
        // The payload holds an int team number from getTeamNum (0 left, 1 right, -1 if no team is
        // selected) and then the long sum. The local sum is cleared right after sending, so the
        // screen shows the bet only once the server reports it back through BetService.makeBet.
        this.makeBet.onLeftClick(element -> {
            if (cpsLimiter.getCanClick()) {
                ByteBuf byteBuf = Unpooled.buffer();
                byteBuf.writeInt(this.screen.getTeamNum());
                byteBuf.writeLong(this.betSum);
                Enginex.sendPayload("csc:make_bet", byteBuf);
                this.setSum(0);
                cpsLimiter.updateClick();
            }
        });
        this.addChild(makeBet);

        this.resetBet = new Button("i18n.csc.game.reset.bet");
        this.resetBet.setOrigin(Relative.BOTTOM_RIGHT);
        this.resetBet.setAlign(Relative.BOTTOM_RIGHT);
        this.resetBet.setPos(new V3(-10, -10, 0));
        this.resetBet.setSize(new V3(90, 38, 0));
        this.resetBet.setColor(new Color("#A01D28"));
        this.resetBet.onLeftClick(element -> {
            if (cpsLimiter.getCanClick()) {
                // A pending local sum is discarded without contacting the server. Only when there
                // is nothing pending does the click ask the server to cancel the bet already
                // placed.
                if (this.betSum != 0) {
                    this.setSum(0);
                    this.updateButtons();
                } else
                    Enginex.sendPayload("csc:reset_bet");

                cpsLimiter.updateClick();
            }
        });
        this.addChild(resetBet);
    }

    public boolean isBettingDisabled() {
        return this.isBettingDisabled;
    }

    public void setBettingDisabled(boolean bettingDisabled) {
        this.isBettingDisabled = bettingDisabled;
    }

    public Button getAddAll() {
        return this.addAll;
    }

    /**
     * Re-applies the disabled flag, which enables the panel even when no team is selected, and
     * refreshes every button's state.
     */
    public void update() {
        this.setEnabled(!this.isBettingDisabled);
        this.updateButtons();
    }

    /**
     * There is no upper check here; staying within maxBetBalance depends on updateButtons
     * disabling the buttons that would exceed it.
     */
    public void addSum(long sum) {
        this.setSum(this.betSum + sum);
    }

    /**
     * Every change of the sum passes through here, so the label and the button states never lag
     * behind betSum.
     */
    public void setSum(long sum) {
        this.betSum = sum;
        this.betText.setValue(I18n.of("csc.game.bet.info", this.betSum));
        this.updateButtons();
    }

    public void updateButtons() {
        // For example, with a balance of 700 and a sum of 650, the remainder is 50, so only +50
        // and ALL stay active. A remainder of 0 or less turns off every add button.
        long remainder = BetService.maxBetBalance - this.betSum;
        this.add50.setActive(remainder >= 50);
        this.add100.setActive(remainder >= 100);
        this.add500.setActive(remainder >= 500);
        this.add1000.setActive(remainder >= 1000);
        this.addAll.setActive(remainder > 0);

        this.makeBet.setActive(this.betSum > 0);
        // Reset is also active with a zero sum if a bet is already placed, because it then sends
        // the server-side cancel.
        this.resetBet.setActive(this.betSum > 0 || this.screen.hasBet());
    }

    public void show() {
        // A disabled panel stays hidden even when a team is selected.
        if (this.isBettingDisabled)
            return;

        this.setEnabled(true);
    }

    public void hide() {
        this.setEnabled(false);
        // Hiding drops any pending sum, so switching away from a team does not carry the amount
        // over.
        this.setSum(0);
    }

}
