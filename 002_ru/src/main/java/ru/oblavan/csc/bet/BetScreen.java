/*
 * Runs the betting screen: a title, a map icon and name, two team columns around an inventory
 * view, and the BetPanel underneath. Clicking a player head calls selectPlayer, which fills the
 * inventory view from that player's item array and selects the player's team. selectTeam then
 * shows or hides the bet panel. Bets confirmed by the server arrive through makeBet and are drawn
 * on one team at a time, with betTeam remembering which. BetService builds one screen and drives
 * it through open, setupMap, makeBet, resetBet and close.
 */
package ru.oblavan.csc.bet;

import dev.welsario.clientapi.gui.Screen;
import dev.welsario.clientapi.item.ItemStack;

import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Context;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class BetScreen extends GuiScreen {
    private VerticalLayout mainLayout;
    private CarvedRectangle inventoryPanel;

    private Team leftTeam;
    private Team rightTeam;

    private BetPanel betPanel;
    private ItemRender mapIcon;
    private Text mapName;
    private Text selectPlayerText;

    /**
     * selectedTeam is the team the user is looking at and betting on next; betTeam is the team
     * that holds the confirmed bet. The two can differ.
     */
    private PlayerData selectedPlayer = null;
    private Team selectedTeam = null;
    private Team betTeam = null;
    /**
     * Holds all slot widgets so the whole item view can be shown or hidden with one setEnabled
     * call.
     */
    private Context slotsContext;
    private Slot cursorSlot;
    /**
     * There are five armor slots for four armor items; setPlayerItems leaves the middle slot,
     * index 2, empty.
     */
    private Slot[] armorSlots;
    private Slot[] inventorySlots;
    private Slot[] stashSlots;

    public BetScreen() {
        this.slotsContext = new Context();
        this.cursorSlot = new Slot();
        this.armorSlots = new Slot[5];
        this.inventorySlots = new Slot[36];
        this.stashSlots = new Slot[2];

        Text text = new Text("i18n.csc.common.bets");
        text.setOrigin(Relative.BOTTOM);
        text.setAlign(Relative.CENTER);
        text.setPos(new V3(0, -314, 0));
        text.setScale(new V3(2, 2, 2));
        this.addChild(text);

        this.mainLayout = new VerticalLayout(14);
        this.mainLayout.setOrigin(Relative.TOP);
        this.mainLayout.setAlign(Relative.CENTER);
        this.mainLayout.setPos(new V3(0, -170, 0));
        this.addChild(mainLayout);

        HorizontalLayout mapLayout = new HorizontalLayout(18);
        mapLayout.setOrigin(Relative.CENTER);
        mapLayout.setAlign(Relative.CENTER);
        mapLayout.setPos(new V3(0, -212, 0));
        this.addChild(mapLayout);

        this.mapIcon = new ItemRender();
        this.mapIcon.setOrigin(Relative.LEFT);
        this.mapIcon.setAlign(Relative.LEFT);
        this.mapIcon.setPos(new V3(10, 0, 0));
        this.mapIcon.setSize(new V3(44, 44, 44));
        mapLayout.addChild(mapIcon);

        this.mapName = new Text("");
        this.mapName.setOrigin(Relative.LEFT);
        this.mapName.setAlign(Relative.LEFT);
        mapLayout.addChild(mapName);

        HorizontalLayout centerLayout = new HorizontalLayout(14);
        this.mainLayout.addChild(centerLayout);

        this.leftTeam = new Team(this);
        this.leftTeam.setColor(Palette.RED.getColor().clone());
        centerLayout.addChild(leftTeam);

        this.inventoryPanel = new CarvedRectangle(6);
        this.inventoryPanel.setSize(new V3(516, 296, 0));
        this.inventoryPanel.setColor(Palette.GREY_MIDDLE.alpha(0.28));
        centerLayout.addChild(inventoryPanel);

        this.selectPlayerText = new Text("i18n.csc.game.bet.choose");
        this.selectPlayerText.setOrigin(Relative.CENTER);
        this.selectPlayerText.setAlign(Relative.CENTER);
        this.inventoryPanel.addChild(selectPlayerText);

        this.rightTeam = new Team(this);
        this.rightTeam.setColor(Palette.BLUE.getColor().clone());
        centerLayout.addChild(rightTeam);

        this.betPanel = new BetPanel(this);
        this.mainLayout.addChild(betPanel);

        // The context takes a copy of the inventory panel's size so that slots anchored to its
        // edges line up with the panel.
        this.slotsContext.setSize(this.inventoryPanel.getSize().clone());
        this.inventoryPanel.addChild(slotsContext);

        HorizontalLayout armorLayout = new HorizontalLayout(8);
        armorLayout.setOrigin(Relative.TOP);
        armorLayout.setAlign(Relative.TOP);
        armorLayout.setPos(new V3(0, 10, 0));
        this.slotsContext.addChild(armorLayout);

        for (int i = 0; i < this.armorSlots.length; i++) {
            Slot slot = new Slot();
            this.armorSlots[i] = slot;
            armorLayout.addChild(slot);
        }

        HorizontalLayout stashLayout = new HorizontalLayout(8);
        stashLayout.setOrigin(Relative.TOP_LEFT);
        stashLayout.setAlign(Relative.TOP_LEFT);
        stashLayout.setPos(new V3(10, 10, 0));
        this.slotsContext.addChild(stashLayout);

        for (int i = 0; i < this.stashSlots.length; i++) {
            Slot slot = new Slot();
            slot.setColor(Palette.BLUE.alpha(0.28));
            this.stashSlots[i] = slot;
            stashLayout.addChild(slot);
        }

        this.cursorSlot.setColor(Palette.BLUE.alpha(0.28));
        this.cursorSlot.setOrigin(Relative.TOP_RIGHT);
        this.cursorSlot.setAlign(Relative.TOP_RIGHT);
        this.cursorSlot.setPos(new V3(-10, 10, 0));
        this.slotsContext.addChild(cursorSlot);

        VerticalLayout verticalLayout = new VerticalLayout(8);
        verticalLayout.setOrigin(Relative.BOTTOM);
        verticalLayout.setAlign(Relative.BOTTOM);
        verticalLayout.setPos(new V3(0, -10, 0));
        this.slotsContext.addChild(verticalLayout);

        HorizontalLayout horizontalLayout = null;

        // Rows of 9: the first three rows hold the main inventory (9..35), the last row the hotbar (0..8)
        for (int i = 0; i < 36; i++) {
            if (i % 9 == 0) {
                horizontalLayout = new HorizontalLayout(8);
                verticalLayout.addChild(horizontalLayout);
            }

            Slot slot = new Slot();
            horizontalLayout.addChild(slot);

            // For example, i = 0 lands in inventory index 9 (top row), i = 26 in index 35, and i =
            // 27 in index 0, the first hotbar slot on the bottom row.
            int index = i < 27 ? i + 9 : i - 27;
            this.inventorySlots[index] = slot;
        }
    }

    public Team getLeftTeam() {
        return this.leftTeam;
    }

    public Team getRightTeam() {
        return this.rightTeam;
    }

    public BetPanel getBetPanel() {
        return this.betPanel;
    }

    public void selectPlayer(String uuid) {
        this.selectPlayer(this.getPlayerData(uuid));
    }

    /**
     * Null clears the selection and shows the "choose a player" hint in place of the slots. The
     * player's team stays selected, so the bet panel stays as it was.
     */
    public void selectPlayer(PlayerData playerData) {
        if (this.selectedPlayer != null)
            this.selectedPlayer.setSelected(false);

        boolean select = playerData != null;
        this.selectPlayerText.setEnabled(!select);
        this.slotsContext.setEnabled(select);

        this.selectedPlayer = playerData;

        if (select) {
            this.selectedPlayer.setSelected(true);
            this.setPlayerItems(playerData);
            // Picking a player also switches the bet target to that player's team.
            this.selectTeam(this.selectedPlayer.getTeam());
        }
    }

    /**
     * Expects the 44-entry array laid out as follows: 0 to 35 inventory, 36 to 39 armor, 41
     * cursor, and 42 to 43 stash; index 40 is not read. The array is only created by
     * PlayerData.clearItems, so the player must have received an item update first.
     */
    public void setPlayerItems(PlayerData playerData) {
        ItemStack[] items = playerData.getItems();
        for (int i = 0; i < 36; i++)
            this.inventorySlots[i].setItem(items[i]);

        // Armor pieces fill slots 4, 3, 1, 0 of the armor row
        for (int i = 0; i < 4; i++) {
            // currentIndex runs 0, 1, 3, 4 as i goes from 0 to 3, so items 36, 37, 38 and 39 land
            // in armor slots 4, 3, 1 and 0.
            int currentIndex = i + (i > 1 ? 1 : 0);
            this.armorSlots[4 - currentIndex].setItem(items[36 + i]);
        }

        this.cursorSlot.setItem(items[41]);

        for (int i = 0; i < 2; i++) {
            this.stashSlots[i].setItem(items[42 + i]);
        }
    }

    public void selectTeam(Team team) {
        // Re-selecting the current team does nothing, so the bet panel is not hidden and its
        // pending sum is not cleared.
        if (this.selectedTeam == team) return;

        if (this.selectedTeam != null)
            this.selectedTeam.setSelected(false);

        this.selectedTeam = team;

        if (team != null) {
            this.selectedTeam.setSelected(true);
            this.betPanel.show();
        } else {
            // Deselecting all teams hides the panel, which also clears its pending sum.
            this.betPanel.hide();
        }
    }

    /**
     * Selecting first is required because the one-argument makeBet records the bet on
     * selectedTeam.
     */
    public void makeBet(Team team, long bet) {
        this.selectTeam(team);
        this.makeBet(bet);
    }

    public void makeBet(long bet) {
        if (selectedTeam == null)
            return;

        // Only one team shows a bet at a time: moving the bet to another team zeroes the old
        // team's display.
        if (this.selectedTeam != this.betTeam && this.betTeam != null)
            this.betTeam.setBet(0);

        this.betTeam = this.selectedTeam;
        this.betTeam.setBet(bet);
        // Refreshed because reset's availability depends on hasBet.
        this.betPanel.updateButtons();
    }

    /**
     * Both teams are zeroed, not only betTeam, so neither column keeps a stale amount.
     */
    public void resetBet() {
        if (this.betTeam == null) return;
        this.rightTeam.setBet(0);
        this.leftTeam.setBet(0);
        this.betTeam = null;
    }

    public boolean hasBet() {
        return this.betTeam != null;
    }

    public int getTeamNum() {
        if (this.selectedTeam == this.leftTeam)
            return 0;

        if (this.selectedTeam == this.rightTeam)
            return 1;

        return -1;
    }

    /**
     * Looks in the left team first; null means neither team has that uuid.
     */
    public PlayerData getPlayerData(String uuid) {
        PlayerData playerData = this.leftTeam.getPlayer(uuid);
        return playerData != null ? playerData : this.rightTeam.getPlayer(uuid);
    }

    public void setupMap(ItemStack icon, String name) {
        this.mapIcon.setItem(icon);
        this.mapName.setValue(name);
    }

    @Override
    public void open() {
        // The cast picks the PlayerData overload, because a bare null would match both
        // selectPlayer methods. Clearing the player does not clear the team, which is why
        // selectTeam(null) follows.
        this.selectPlayer((PlayerData) null);
        this.selectTeam(null);

        this.leftTeam.enable();
        this.rightTeam.enable();
        this.setEnabled(true);
        // Runs after the selection reset so the panel picks up the disabled flag that openBet set
        // just before open.
        this.betPanel.update();

        super.open();
    }

    @Override
    public void close() {
        // The enabled check keeps a second close, such as a closeDuel after the user has already
        // left, from calling super.close again.
        if (!this.isEnabled()) return;
        this.setEnabled(false);
        super.close();
    }

    @Override
    public void close(Screen screen) {
        if (!this.isEnabled()) return;
        this.setEnabled(false);
        super.close(screen);
    }
}
