/*
 * Drives the duel bet screen as a server and a player would. duel starts a client and sends a
 * two-team duel of players a and b against c, along with a's items, and each test then opens the
 * screen with csc:open_bet. The first test sends status, bet, reset and close messages and checks
 * the balance, which step buttons are active, the per-team bet labels, and that closing clears
 * both screens. The second test clicks a player, checks the items shown and the overlay on the
 * heavy helmet, adds two steps, then sends a bet and a reset and reads what went out. Clicks wait
 * on BetService's shared click limiter.
 */
package ru.oblavan.csc.bet;

import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.item.Item;
import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.nbt.NBTTagCompound;

import io.netty.buffer.ByteBuf;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.element.Rectangle;
import ru.oblavan.i18n.I18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.oblavan.csc.ModTestSupport.click;
import static ru.oblavan.csc.ModTestSupport.find;
import static ru.oblavan.csc.ModTestSupport.findAll;
import static ru.oblavan.csc.ModTestSupport.frame;
import static ru.oblavan.csc.ModTestSupport.lastSent;
import static ru.oblavan.csc.ModTestSupport.out;
import static ru.oblavan.csc.ModTestSupport.sentChannels;
import static ru.oblavan.csc.ModTestSupport.start;
import static ru.oblavan.csc.ModTestSupport.texts;

class DuelBetTest {

    /**
     * The label a team button shows while that team holds no bet; I18n keys appear as keys in the
     * drawn text here.
     */
    private static final String SELECT = "i18n.csc.common.select";
    private final ItemStack sword = ItemStack.of(Item.of(276), 1, 0);
    /**
     * The heavy tag is what gives this item's slot the red overlay checked below.
     */
    private final ItemStack helmet = ItemStack.of(Item.of(310), 1, 0)
            .setTagCompound(new NBTTagCompound().setTag("heavy", (byte) 1));

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    /** A duel of players a, b against c, with a's hotbar sword and heavy helmet known. */
    private void duel() {
        start();
        // Written in the order the handler reads it: an item and the arena name, then for each
        // team a colour string, a player count and the names.
        out().item(ItemStack.of(Item.of(358), 1, 0)).str("Arena").str("#FF0000").i(2).str("a").str("b")
                .str("#0000FF").i(1).str("c").to("csc:init_duel");
        // One player entry for a: an item, then two slot and item pairs, slot 0 holding the sword
        // and slot 39 the helmet.
        out().i(1).str("a").item(ItemStack.of(Item.of(397), 1, 3)).i(2).i(0).item(sword).i(39).item(helmet)
                .to("csc:upd_duel_players");
    }

    private static GuiScreen screen() {
        GuiScreen screen = Enginex.getCurrentScreen();
        // Checks both Enginex's screen and the client's, so a screen Enginex tracks but never
        // shows would fail.
        assertInstanceOf(BetScreen.class, screen);
        assertNotNull(ClientHost.minecraft().currentScreen());
        return screen;
    }

    private static List<String> teamLabels(GuiScreen screen) {
        // PlayerData is itself a Button, as clickAllowed's argument shows, so it is excluded to
        // reach each team's label; the list follows tree order, team 0 first.
        return findAll(screen, Team.class, t -> true).stream().map(t -> find(t, Button.class, b -> !(b instanceof PlayerData)).getText().getText()).toList();
    }

    @Test
    void serverDrivesTheBetScreen() {
        duel();
        out().bool(false).to("csc:open_bet");
        GuiScreen screen = screen();
        frame();
        List<String> texts = texts(screen);
        assertTrue(texts.containsAll(List.of("i18n.csc.common.bets", "Arena", "i18n.csc.game.bet.choose")));
        // Three player cards, one for each player across both teams.
        assertEquals(3, findAll(screen, PlayerData.class, p -> true).size());

        // A balance of 700, so the +500 step is allowed and +1000 is not, as the next lines check.
        out().l(700).to("csc:bet_status");
        assertTrue(texts(screen).contains("700"));
        assertTrue(find(screen, Button.class, b -> b.getText().getText().equals("+500")).isActive());
        assertFalse(find(screen, Button.class, b -> b.getText().getText().equals("+1000")).isActive());

        out().i(1).l(300).to("csc:make_bet");
        // The int is the team index and the long the amount: team 1 shows 300 while team 0 keeps
        // SELECT.
        assertEquals(List.of(SELECT, "300"), teamLabels(screen));
        out().i(0).l(200).to("csc:make_bet");
        // A bet on team 0 clears team 1's, so at most one team shows a bet.
        assertEquals(List.of("200", SELECT), teamLabels(screen));
        out().to("csc:reset_bet");
        assertEquals(List.of(SELECT, SELECT), teamLabels(screen));
        out().i(0).l(100).to("csc:make_bet");
        // forget_duel also clears the bet just placed.
        out().to("csc:forget_duel");
        assertEquals(List.of(SELECT, SELECT), teamLabels(screen));

        out().to("csc:close_duel");
        assertNull(ClientHost.minecraft().currentScreen());
        assertNull(Enginex.getCurrentScreen());

        // With betting disabled neither the team buttons nor the bet panel show.
        out().bool(true).to("csc:open_bet");
        // screen() fetches the newly opened BetScreen; the old reference still points at the
        // closed one.
        texts = texts(screen());
        assertFalse(texts.contains(SELECT));
        assertFalse(texts.contains("i18n.csc.game.make.bet"));
    }

    @Test
    void playerChoosesAPlayerAndBets() throws InterruptedException {
        duel();
        // A balance of 1000, so the steps clicked below fit within it.
        out().l(1000).to("csc:bet_status");
        out().bool(false).to("csc:open_bet");
        GuiScreen screen = screen();

        // Players are matched by the string sent in the duel payload, here a.
        clickAllowed(find(screen, PlayerData.class, p -> "a".equals(p.getUuid())));
        // Choosing a player removes the prompt to choose one.
        assertFalse(texts(screen).contains("i18n.csc.game.bet.choose"));
        // Size 32 separates the slot item renders from the other item renders; tree order puts the
        // helmet before the sword.
        List<Integer> shown = findAll(screen, ItemRender.class, r -> r.getItem() != null && r.getSize().getX() == 32)
                .stream().map(r -> r.getItem().getItem().getId()).toList();
        assertEquals(List.of(310, 276), shown);
        // Only the heavy helmet's slot has the red overlay.
        Slot helmetSlot = find(screen, Slot.class, s -> !findAll(s, ItemRender.class, r -> r.getItem() != null && r.getItem().getItem() == helmet.getItem()).isEmpty());
        // The single Rectangle inside the helmet's Slot is the overlay, and the next line checks
        // that no other slot has one.
        assertEquals(1, findAll(helmetSlot, Rectangle.class, r -> true).size());
        assertEquals(1, findAll(screen, Slot.class, s -> !findAll(s, Rectangle.class, r -> true).isEmpty()).size());

        clickButton(screen, "+50");
        clickButton(screen, "+100");
        // Steps add up: 50 + 100 = 150 appears in the info line.
        assertTrue(texts(screen).contains(I18n.of("csc.game.bet.info", 150)));

        clickButton(screen, "i18n.csc.game.make.bet");
        ByteBuf bet = lastSent("csc:make_bet");
        // The bet goes out as team index 0 as an int, then 150 as a long, with nothing after; the
        // pending amount then drops back to 0.
        assertEquals(0, bet.readInt());
        assertEquals(150, bet.readLong());
        assertFalse(bet.isReadable());
        assertTrue(texts(screen).contains(I18n.of("csc.game.bet.info", 0)));

        // The server confirms the bet; with nothing pending, reset asks the server to cancel it.
        out().i(0).l(150).to("csc:make_bet");
        clickButton(screen, "i18n.csc.game.reset.bet");
        assertEquals("csc:reset_bet", sentChannels().get(sentChannels().size() - 1));
        // The cancel request carries no data.
        assertFalse(lastSent("csc:reset_bet").isReadable());
    }

    /** Clicks the button with the label once the shared bet click limit allows another click. */
    private static void clickButton(GuiScreen screen, String label) throws InterruptedException {
        clickAllowed(find(screen, Button.class, b -> b.getText().getText().equals(label)));
    }

    /**
     * Polls every 10 ms until BetService.betCPSLimiter allows a click, so back-to-back clicks in a
     * test are not refused.
     */
    private static void clickAllowed(Button button) throws InterruptedException {
        while (!BetService.betCPSLimiter.getCanClick()) Thread.sleep(10);
        click(button);
    }
}
