package ru.oblavan.csc.bet;

import dev.welsario.clientapi.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

import ru.oblavan.csc.mod.CPSLimiter;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.ModTransfer;

public class BetService {

    /**
     * Shared balance cap, set only by betStatus. At 0, every increment button is inactive.
     */
    public static long maxBetBalance = 0;
    public static final CPSLimiter betCPSLimiter = new CPSLimiter(200);
    private final BetScreen betScreen;

    public BetService() {
        this.betScreen = new BetScreen();
    }

    /**
     * Read order must match the sender: map item, map name, left color, left count and ids, then
     * right color, right count and ids.
     */
    public void initDuel(ModTransfer it) {
        this.betScreen.setupMap(it.readItem(), it.readString());
        this.betScreen.getLeftTeam().setColor(new Color(it.readString()));
        int count = it.readInt();
        List<String> players = new ArrayList<>();
        for (int i = 0; i < count; i++)
            players.add(it.readString());
        this.betScreen.getLeftTeam().setPlayers(players);

        players.clear();

        this.betScreen.getRightTeam().setColor(new Color(it.readString()));
        count = it.readInt();
        for (int i = 0; i < count; i++)
            players.add(it.readString());
        this.betScreen.getRightTeam().setPlayers(players);
    }

    public void updateDuelPlayers(ModTransfer it) {
        int numPlayers = it.readInt();
        for (int i = 0; i < numPlayers; i++) {
            String uuid = it.readString();
            PlayerData playerData = this.betScreen.getPlayerData(uuid);
            // An unknown id ends processing, and the rest of the message is left unread.
            if (playerData == null)
                return;

            ItemStack head = it.readItem();
            playerData.setHead(head);
            // Items are replaced wholesale, so slots not listed stay null. Slot numbers index a
            // 44-entry array.
            playerData.clearItems();

            int numItems = it.readInt();
            for (int j = 0; j < numItems; j++) {
                int slot = it.readInt();
                ItemStack item = it.readItem();

                playerData.getItems()[slot] = item;
            }
        }
    }

    public void forgetDuel(ModTransfer it) {
        this.betScreen.resetBet();
    }

    public void closeDuel(ModTransfer it) {
        this.betScreen.close();
    }

    public void resetBet(ModTransfer it) {
        this.betScreen.resetBet();
        this.betScreen.getBetPanel().updateButtons();
    }

    public void openBet(ModTransfer it) {
        this.betScreen.getBetPanel().setBettingDisabled(it.readBoolean());
        this.betScreen.open();

        // An optional trailing id preselects that player.
        if(it.isReadable())
            this.betScreen.selectPlayer(it.readString());
    }

    public void makeBet(ModTransfer it) {
        int teamNum = it.readInt();

        // Any team number other than 0 maps to the right team.
        Team team = teamNum == 0 ? this.betScreen.getLeftTeam() : this.betScreen.getRightTeam();
        this.betScreen.makeBet(team, it.readLong());
    }

    public void betStatus(ModTransfer it) {
        BetPanel betPanel = this.betScreen.getBetPanel();
        maxBetBalance = it.readLong();

        if (maxBetBalance > 0) {
            betPanel.getAddAll().setActive(true);
            // ALL shows the balance as its label and resizes through its setText override.
            betPanel.getAddAll().setText(String.valueOf(maxBetBalance));
        } else {
            betPanel.getAddAll().setActive(false);
        }

        betPanel.update();
    }

}
