/*
 * A duel header on the overlay shows the left team, a center column with the title, a bet button
 * and a hide toggle, and then the right team. Server messages drive it: show fills both teams,
 * hide clears them, and other messages update health, bets and the loser. playerMap links uuids to
 * player elements so updateHealth can find them; show fills it and hide clears it. isHide outlives
 * show and hide, so each show reapplies the collapsed or expanded layout without animation. The
 * header is disabled during player-list rendering and re-enabled after each render tick unless
 * cropped mode is on.
 */
package ru.oblavan.csc.hud;

import dev.welsario.clientapi.event.render.PlayerListRender;
import dev.welsario.clientapi.event.render.RenderTickPost;
import dev.welsario.clientapi.gui.ingame.ChatScreen;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ru.oblavan.csc.hud.element.PlayerElement;
import ru.oblavan.csc.hud.element.TeamElement;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.animation.EasingFunc;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.ButtonColor;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class DuelModule {

    private final HorizontalLayout mainLayout;
    private final TeamElement leftTeam;
    private final TeamElement rightTeam;
    private boolean isHide;
    private final Button betButton;
    private final Button hideButton;
    private final VerticalLayout buttonsLayout;
    /**
     * Filled by show from both teams, read by updateHealth, emptied by hide.
     */
    private final Map<UUID, PlayerElement> playerMap = new HashMap<>();

    public DuelModule(HudService hudService) {
        mainLayout = new HorizontalLayout(18);
        // Anchored at the top of the screen, 112 units down.
        mainLayout.setOriginAndAlign(Relative.TOP).setPos(new V3(0, 112));

        leftTeam = new TeamElement(true);
        leftTeam.setOriginAndAlign(Relative.TOP_RIGHT);
        mainLayout.addChild(leftTeam);

        VerticalLayout versusLayout = new VerticalLayout(40);
        versusLayout.setOriginAndAlign(Relative.CENTER);
        mainLayout.addChild(versusLayout);

        rightTeam = new TeamElement(false);
        rightTeam.setOriginAndAlign(Relative.TOP_LEFT);
        mainLayout.addChild(rightTeam);

        Text vs = new Text("Дуэль");
        vs.setShadow(true).setLineHeight(24).setOriginAndAlign(Relative.TOP);
        vs.setScale(new V3(2, 2, 2));
        versusLayout.addChild(vs);

        buttonsLayout = new VerticalLayout(8);
        buttonsLayout.setOriginAndAlign(Relative.CENTER);
        versusLayout.addChild(buttonsLayout);

        betButton = new Button("Сделать ставку");
        betButton.setCarveSize(2.0).setSize(new V3(186, 32)).setOriginAndAlign(Relative.CENTER);
        betButton.onLeftClick(element -> {
            // Clicks do nothing unless the current screen is the chat screen.
            if (!(Enginex.getClientApi().minecraft().currentScreen() instanceof ChatScreen)) return;
            // The request carries an empty payload on the csc:openbets channel.
            Enginex.getClientApi().clientConnection().sendPayload("csc:openbets", Unpooled.EMPTY_BUFFER);
        });
        buttonsLayout.addChild(betButton);

        hideButton = new Button("\ue0dc", ButtonColor.ORANGE);
        hideButton.setCarveSize(2.0).setSize(new V3(38, 18)).setOriginAndAlign(Relative.CENTER);
        buttonsLayout.addChild(hideButton);

        hideButton.onLeftClick(element -> {
            // The flag flips before the branch, so the branch animates toward the new state.
            isHide = !isHide;
            if (isHide) {
                // The toggle label turns from 0 to 180 degrees.
                Animation.play(hideButton, "play", 0.2, (el, progress) -> hideButton.getText().setRotation(new V3(0, 0, 180 * progress)));
                // Collapse: scale 1 to 0, width 186 to 136, spacing 8 to -32. At progress 0.5 that
                // is scale 0.5, width 161 and spacing -12. Negative spacing pulls the toggle into
                // the space the button leaves.
                Animation.play(betButton, "play", 0.2, EasingFunc.EASE_IN_BACK, (el, progress) -> {
                    final double scale = 1 - progress;
                    betButton.setScale(new V3(scale, scale, scale));
                    betButton.setSize(new V3(186 - 50 * progress, 32));
                    buttonsLayout.setSpacing(8 - 40 * progress);
                });
                leftTeam.hide();
                rightTeam.hide();
            } else {
                Animation.play(hideButton, "play", 0.2, (el, progress) -> hideButton.getText().setRotation(new V3(0, 0, 180 - 180 * progress)));
                // Expand runs the same values in reverse, ending at scale 1, width 186 and spacing
                // 8, the values show uses when not hidden.
                Animation.play(betButton, "play", 0.2, EasingFunc.EASE_OUT_BACK, (el, progress) -> {
                    betButton.setScale(new V3(progress, progress, progress));
                    betButton.setSize(new V3(136 + 50 * progress, 32));
                    buttonsLayout.setSpacing(-32 + 40 * progress);
                });
                leftTeam.show();
                rightTeam.show();
            }
        });

        // Hidden while the player list is drawn and enabled again after each render tick, so it
        // steps aside only for the player list; cropped mode keeps it hidden.
        Enginex.registerEvent(PlayerListRender.class, event -> mainLayout.setEnabled(false));
        // Re-enabled every tick unless cropped, undoing the player-list hide.
        Enginex.registerEvent(RenderTickPost.class, event -> mainLayout.setEnabled(!hudService.isEnabledCropped()));

        // Cropped mode set before construction is applied at once.
        if (hudService.isEnabledCropped()) {
            enableCropped();
        }
    }

    public void enableCropped() {
        mainLayout.setEnabled(false);
    }

    public void showHealth(ModTransfer transfer) {
        leftTeam.showPlayerHealth();
        rightTeam.showPlayerHealth();
    }

    public void updateHealth(ModTransfer transfer) {
        // Unknown uuids are ignored; the health value is read only when an element is found.
        final PlayerElement playerElement = playerMap.get(transfer.readUUID());
        if (playerElement != null) {
            playerElement.setHealth(transfer.readDouble());
        }
    }

    /**
     * Format: a left count, that many pairs of a name and an int, then a right count and its
     * pairs.
     */
    public void showBets(ModTransfer transfer) {
        leftTeam.clearBetText();
        rightTeam.clearBetText();
        int lefts = transfer.readInt();
        for (int i = 0; i < lefts; i++) {
            leftTeam.putBet(transfer.readString(), transfer.readInt());
        }

        int rights = transfer.readInt();
        for (int i = 0; i < rights; i++) {
            rightTeam.putBet(transfer.readString(), transfer.readInt());
        }
    }

    public void endWin(ModTransfer transfer) {
        boolean isLeftWin = transfer.readBoolean();

        // true means the left team won, so the right team is treated as the loser.
        TeamElement loserElement = isLeftWin ? rightTeam : leftTeam;

        loserElement.hideLoser();
    }

    public void hide(ModTransfer transfer) {
        // The isHide flag is kept, so the next show restores the same collapsed or expanded state.
        leftTeam.clearAll();
        rightTeam.clearAll();
        playerMap.clear();
        Overlay.remove(mainLayout);
    }

    public void show(ModTransfer transfer) {
        // A repeated show refreshes the header already on the Overlay.
        if (mainLayout.getLastParent() == null) Overlay.add(mainLayout);
        // For each team, a boolean says whether a game profile follows the name. Then come a count
        // and, per player, a uuid, three strings and an int.
        leftTeam.clearAll();
        if (transfer.readBoolean()) {
            leftTeam.setName(transfer.readString(), transfer.readGameProfile());
        } else {
            leftTeam.setName(transfer.readString());
        }

        int lefts = transfer.readInt();
        for (int i = 0; i < lefts; i++) {
            final UUID uuid = transfer.readUUID();
            final PlayerElement playerElement = leftTeam.addPlayer(uuid, transfer.readString(), transfer.readString(), transfer.readString(), transfer.readInt());
            // The same uuid seen twice keeps only the later element.
            playerMap.put(uuid, playerElement);
        }

        rightTeam.clearAll();
        if (transfer.readBoolean()) {
            rightTeam.setName(transfer.readString(), transfer.readGameProfile());
        } else {
            rightTeam.setName(transfer.readString());
        }

        int rights = transfer.readInt();
        for (int i = 0; i < rights; i++) {
            final UUID uuid = transfer.readUUID();
            final PlayerElement playerElement = rightTeam.addPlayer(uuid,transfer.readString(),transfer.readString(), transfer.readString(), transfer.readInt());
            playerMap.put(uuid, playerElement);
        }

        // These are the end values of the toggle animations, set directly so a fresh show matches
        // the current isHide state.
        if (isHide) {
            hideButton.getText().setRotation(new V3(0, 0, 180));
            betButton.setScale(new V3(0, 0, 0));
            betButton.setSize(new V3(136, 32));
            buttonsLayout.setSpacing(-32);
            leftTeam.hide();
            rightTeam.hide();
        } else {
            hideButton.getText().setRotation(new V3(0, 0, 0));
            betButton.setScale(new V3(1, 1, 1));
            betButton.setSize(new V3(186, 32));
            buttonsLayout.setSpacing(8);
            leftTeam.show();
            rightTeam.show();
        }
    }
}
