/*
 * Checks the duel header by sending it server payloads with out()…to(channel), then reading back
 * the drawn strings, the overlay elements and the packets the mod sends. Each test holds the clock
 * before start() and restores it after ClientHost.unload(), so the header's animations advance
 * through the after() steps. The first test follows one duel from show to hide. The second opens
 * the chat and works the bet button, a player card and the collapse button, whose state carries
 * over to the next duel.
 */
package ru.oblavan.csc.hud;

import com.mojang.authlib.GameProfile;

import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.feder.NetUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

import ru.oblavan.csc.ModTestSupport;
import ru.oblavan.csc.hud.element.PlayerElement;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.PlayerHead;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.renderer.contexts.Overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.oblavan.csc.ModTestSupport.after;
import static ru.oblavan.csc.ModTestSupport.click;
import static ru.oblavan.csc.ModTestSupport.find;
import static ru.oblavan.csc.ModTestSupport.findAll;
import static ru.oblavan.csc.ModTestSupport.frame;
import static ru.oblavan.csc.ModTestSupport.lastSent;
import static ru.oblavan.csc.ModTestSupport.out;
import static ru.oblavan.csc.ModTestSupport.sentChannels;
import static ru.oblavan.csc.ModTestSupport.start;

/**
 * The duel header the server fills, and what the player can do with it while the chat is
 * open.
 */
class DuelHeaderTest {

    /**
     * Static, so each uuid is drawn once per class load and shared by both tests; the second test
     * expects the first one back in the csc:openinv body.
     */
    private static final UUID ALEX = UUID.randomUUID(), BOB = UUID.randomUUID(), CARL = UUID.randomUUID();

    @BeforeEach
    void load() throws ReflectiveOperationException {
        ModTestSupport.holdClock();
        start();
    }

    @AfterEach
    void unload() throws ReflectiveOperationException {
        ClientHost.unload();
        Keyboard.setKeyDown(Keyboard.KEY_TAB, false);
        ModTestSupport.restoreClock();
    }

    /**
     * Red team led by Leader with Alex and Bob, against Blue team with Carl and no leader.
     */
    private static void showDuel() {
        // Payload layout as sent: per team a leader flag, the team name, a GameProfile only when
        // the flag is true, a player count, then per player uuid, name, class, texture and an int
        // drawn as a plain number (1500, 900, 700). The right team sends false, so it carries no
        // profile.
        out().bool(true).str("Красные").profile(new GameProfile(UUID.randomUUID(), "Leader")).i(2)
                .uuid(ALEX).str("Alex").str("Маг").str("textures/mage").i(1500)
                .uuid(BOB).str("Bob").str("Воин").str("textures/warrior").i(900)
                .bool(false).str("Синие").i(1)
                .uuid(CARL).str("Carl").str("Лучник").str("textures/archer").i(700)
                .to("csc:dshow");
    }

    private static Text text(String value) {
        return find(Overlay.get(), Text.class, t -> t.getText().equals(value));
    }

    @Test
    void headerShowsTeamsBetsHealthAndTheWinner() {
        showDuel();
        // A repeated show refreshes the one header.
        showDuel();
        // The six expected strings are the title, both team names and the three per-player numbers
        // from showDuel; the second csc:dshow has not added a second set.
        List<String> drawn = after(1);
        for (String value : List.of("Дуэль", "Красные", "Синие", "1500", "900", "700")) {
            assertTrue(drawn.contains(value), value);
        }
        // Only the left team has a leader, so only it shows a head.
        assertEquals(1, findAll(Overlay.get(), PlayerHead.class, h -> true).size());

        // A bet list is a count followed by name/amount pairs. Only the second list's entries are
        // drawn afterwards, so a new csc:dbets replaces the old list instead of appending to it.
        out().i(1).str("Dan").i(100).i(1).str("Eve").i(50).to("csc:dbets");
        out().i(1).str("Fay").i(10).i(1).str("Gus").i(20).to("csc:dbets");
        drawn = after(1);
        assertTrue(drawn.contains("Fay ¨ffca4210"));
        assertTrue(drawn.contains("Gus ¨ffca4220"));
        assertFalse(drawn.contains("Dan ¨ffca42100"));
        assertFalse(drawn.contains("Eve ¨ffca4250"));

        // Health bars replace the net worth; a dead player gets the dark overlay. An unknown uuid
        // is ignored.
        out().to("csc:hshow");
        // A health of 0 marks that one player dead, which is why exactly one dead-overlay string
        // is counted below; the random-uuid update must leave that count unchanged.
        out().uuid(BOB).d(0).to("csc:hupdate");
        out().uuid(UUID.randomUUID()).to("csc:hupdate");
        drawn = after(1);
        assertFalse(drawn.contains("1500"));
        assertEquals(1, drawn.stream().filter("\ue1a3"::equals).count());

        // The losing (right) panel shrinks away.
        out().bool(true).to("csc:endwin");
        after(1);
        // Scale is read on each team-name Text: 0 on the right and 1 on the left shows that true
        // names the left team as winner.
        assertEquals(0, text("Синие").getScale().getX(), 1e-9);
        assertEquals(1, text("Красные").getScale().getX(), 1e-9);

        // Holding TAB hides the header for that frame, and releasing it brings the header back
        // without a new csc:dshow.
        Keyboard.setKeyDown(Keyboard.KEY_TAB, true);
        assertFalse(frame().contains("Дуэль"));
        Keyboard.setKeyDown(Keyboard.KEY_TAB, false);
        assertTrue(frame().contains("Дуэль"));

        out().to("csc:dhide");
        assertFalse(frame().contains("Дуэль"));
    }

    @Test
    void withTheChatOpenThePlayerBetsOpensAnInventoryAndCollapses() {
        showDuel();
        after(1);
        Button bet = find(Overlay.get(), Button.class, b -> b.getText().getText().equals("Сделать ставку"));
        click(bet);
        // With the chat closed the click sends nothing; csc:loaded:mod is already in the list
        // because start() sent it.
        assertEquals(List.of("csc:loaded:mod"), sentChannels());

        ClientHost.chat(true);
        click(bet);
        // After ClientHost.chat(true), the same click sends csc:openbets with an empty body.
        assertEquals(List.of("csc:loaded:mod", "csc:openbets"), sentChannels());
        assertEquals(0, lastSent("csc:openbets").readableBytes());

        PlayerElement card = find(Overlay.get(), PlayerElement.class, p -> true);
        click(card);
        // The expected body is the card's uuid written as a UTF-8 string by NetUtil.writeUtf8;
        // ByteBuf.equals compares readable bytes, so the two buffers are matched by content.
        ByteBuf uuid = Unpooled.buffer();
        NetUtil.writeUtf8(uuid, ALEX.toString());
        assertEquals(uuid, lastSent("csc:openinv"));
        // The cursor rests on the card, which shows the name and class.
        List<String> drawn = frame();
        assertTrue(drawn.contains("Alex"));
        assertTrue(drawn.contains("Маг"));

        // Found by its glyph label. Collapsed it reads a Z rotation of 180, expanded 0, and
        // collapsing scales both the bet button and the cards to 0.
        Button collapse = find(Overlay.get(), Button.class, b -> b.getText().getText().equals("\ue0dc"));
        click(collapse);
        after(1);
        assertEquals(180, collapse.getText().getRotation().getZ(), 1e-9);
        assertEquals(0, bet.getScale().getX(), 1e-9);
        assertEquals(0, card.getScale().getX(), 1e-9);

        // The next duel stays collapsed until the button is pressed again.
        out().to("csc:dhide");
        showDuel();
        after(1);
        // The new duel builds a new card, yet it starts at scale 0: the collapsed state survives
        // csc:dhide.
        PlayerElement next = find(Overlay.get(), PlayerElement.class, p -> true);
        assertEquals(0, next.getScale().getX(), 1e-9);
        // The collapse and bet references taken in the first duel still act, so the header keeps
        // those elements across a hide and show.
        click(collapse);
        after(1);
        assertEquals(0, collapse.getText().getRotation().getZ(), 1e-9);
        assertEquals(1, bet.getScale().getX(), 1e-9);
        assertEquals(1, next.getScale().getX(), 1e-9);
    }
}
