/*
 * Applies the server's bet messages to one BetScreen that it owns. Each handler reads its values
 * from the ModTransfer in a fixed order, so the read order must match what the server writes.
 * maxBetBalance and betCPSLimiter are static and shared: BetPanel reads the balance to limit its
 * buttons, and both BetPanel and PlayerData use the limiter.
 */
package ru.oblavan.csc.bet;

import dev.welsario.clientapi.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

import ru.oblavan.csc.mod.CPSLimiter;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.ModTransfer;

public class BetService {

    /**
     * Holds the latest balance from betStatus; it is 0 until the first status arrives, which
     * leaves every add button inactive.
     */
    public static long maxBetBalance = 0;
    public static final CPSLimiter betCPSLimiter = new CPSLimiter(200);
    private final BetScreen betScreen;

    public BetService() {
        this.betScreen = new BetScreen();
    }

    /**
     * Reads in this order: map item, map name, then for each side a colour string, a player count
     * and that many uuids. The left team is read first.
     */
    public void initDuel(ModTransfer transfer) {
        this.betScreen.setupMap(transfer.readItem(), transfer.readString());
        this.betScreen.getLeftTeam().setColor(new Color(transfer.readString()));
        int count = transfer.readInt();
        List<String> players = new ArrayList<>();
        for (int i = 0; i < count; i++)
            players.add(transfer.readString());
        this.betScreen.getLeftTeam().setPlayers(players);

        // The same list is cleared and refilled with the right team's uuids.
        players.clear();

        this.betScreen.getRightTeam().setColor(new Color(transfer.readString()));
        count = transfer.readInt();
        for (int i = 0; i < count; i++)
            players.add(transfer.readString());
        this.betScreen.getRightTeam().setPlayers(players);
    }

    /**
     * Each player entry holds a uuid, a head item, an item count, and then pairs of slot and item.
     * Slots must fall within the 44-entry array that clearItems creates. An unknown uuid ends the
     * whole handler, so any later entries in the message are not read.
     */
    public void updateDuelPlayers(ModTransfer transfer) {
        int numPlayers = transfer.readInt();
        for (int i = 0; i < numPlayers; i++) {
            String uuid = transfer.readString();
            PlayerData playerData = this.betScreen.getPlayerData(uuid);
            if (playerData == null)
                return;

            ItemStack head = transfer.readItem();
            playerData.setHead(head);
            playerData.clearItems();

            int numItems = transfer.readInt();
            for (int j = 0; j < numItems; j++) {
                int slot = transfer.readInt();
                ItemStack item = transfer.readItem();

                playerData.getItems()[slot] = item;
            }
        }
    }

    public void forgetDuel(ModTransfer transfer) {
        this.betScreen.resetBet();
    }

    public void closeDuel(ModTransfer transfer) {
        this.betScreen.close();
    }

    public void resetBet(ModTransfer transfer) {
        this.betScreen.resetBet();
        this.betScreen.getBetPanel().updateButtons();
    }

    public void openBet(ModTransfer transfer) {
        // A trailing uuid is optional and, when present, selects that player as soon as the screen
        // opens.
        this.betScreen.getBetPanel().setBettingDisabled(transfer.readBoolean());
        this.betScreen.open();

        if(transfer.isReadable())
            this.betScreen.selectPlayer(transfer.readString());
    }

    public void makeBet(ModTransfer transfer) {
        int teamNum = transfer.readInt();

        // Any team number other than 0 maps to the right team.
        Team team = teamNum == 0 ? this.betScreen.getLeftTeam() : this.betScreen.getRightTeam();
        this.betScreen.makeBet(team, transfer.readLong());
    }

    public void betStatus(ModTransfer transfer) {
        BetPanel betPanel = this.betScreen.getBetPanel();
        maxBetBalance = transfer.readLong();

        if (maxBetBalance > 0) {
            // The balance becomes the ALL button's label, and the button's setText override
            // resizes it to fit.
            betPanel.getAddAll().setActive(true);
            betPanel.getAddAll().setText(String.valueOf(maxBetBalance));
        } else {
            betPanel.getAddAll().setActive(false);
        }

        betPanel.update();
    }

}
