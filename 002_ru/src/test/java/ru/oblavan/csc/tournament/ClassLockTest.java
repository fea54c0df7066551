/*
 * Follows the class-lock draft screen through its messages. A stage sent before the first opening
 * is ignored. csc:tdm:open builds the screen from two teams, a timed stage and card entries, and
 * later stage, data and daset messages change the timer, one card and the slot outlines, each
 * showing after ClientHost.tick. Esc closes the screen, and an empty csc:tdm:open shows the same
 * GuiScreen again. outline reads a card's outline colour by reflection.
 */
package ru.oblavan.csc.tournament;

import com.mojang.authlib.GameProfile;

import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.resource.ResourceLocation;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.oblavan.csc.ModTestSupport;
import ru.oblavan.csc.tournament.data.ClassLockData;
import ru.oblavan.csc.tournament.element.ClassLockElement;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractCarvedRectangle;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.oblavan.csc.ModTestSupport.find;
import static ru.oblavan.csc.ModTestSupport.findAll;
import static ru.oblavan.csc.ModTestSupport.out;
import static ru.oblavan.csc.ModTestSupport.texts;

/**
 * {@code csc:tdm:open}, {@code csc:tdm:stage}, {@code csc:tdm:data} and {@code csc:tdm:daset}
 * drive the class-lock draft screen.
 */
class ClassLockTest {

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    @Test
    void draftScreenShowsTeamsStageAndSlotsAndFollowsTheServer() throws ReflectiveOperationException {
        ModTestSupport.start();
        // Before the first opening there is no screen to update.
        out().l(0).str("Ignored").to("csc:tdm:stage");
        // No screen exists yet, so the stage is dropped and nothing opens.
        assertNull(ClientHost.minecraft().currentScreen());

        GameProfile leader = new GameProfile(UUID.randomUUID(), "Leader");
        // Payload: team Alpha with true, a banner texture, score and profile; team Bravo with
        // false, no texture, score and profile; the stage end in ms and its name; then a count of
        // 1 and one card (team 0, slot 0, texture, name, status ordinal).
        out().str("Alpha").bool(true).str("https://assets.example/alpha.png").str("12 pts").profile(leader)
                .str("Bravo").bool(false).str("7 pts").profile(leader)
                .l(System.currentTimeMillis() + 95_900).str("Бан").i(1)
                .i(0).i(0).str("csc:mage").str("Маг").i(ClassLockData.Status.ALLOWED.ordinal())
                .to("csc:tdm:open");
        GuiScreen screen = Enginex.getCurrentScreen();
        assertNotNull(ClientHost.minecraft().currentScreen());
        // The tick refreshes the texts. 95 900 ms left, less a few ms, floors to 95 s = "01:35".
        ClientHost.tick();
        List<String> texts = texts(screen);
        assertTrue(texts.containsAll(List.of("Бан 01:35", "Alpha", "12 pts", "Leader", "\uE126", "B", "7 pts", "Маг")),
                texts.toString());
        Image banner = find(screen, Image.class, image -> image.getTexture().contains("class_lock/banner"));
        // The banner's texture is registered with the render engine.
        assertNotNull(ClientHost.api().renderEngine().getTexture(ResourceLocation.of(banner.getTexture())));

        out().l(System.currentTimeMillis() + 65_900).str("Пик").to("csc:tdm:stage");
        // Card data for team 1, slot 11. With 24 cards and 12 per team, that is card 1 × 12 + 11 =
        // 23.
        out().i(1).i(11).str("csc:warrior").str("Воин").i(ClassLockData.Status.BLOCKED.ordinal()).to("csc:tdm:data");
        // daset: team 1, then slots 2 and 3, outlining cards 12 + 2 = 14 and 12 + 3 = 15 in green,
        // while card 16 gets none.
        out().i(1).i(2).i(3).to("csc:tdm:daset");
        ClientHost.tick();
        List<ClassLockElement> cards = findAll(screen, ClassLockElement.class, card -> true);
        assertEquals(24, cards.size());
        assertEquals(ClassLockData.Status.BLOCKED.getColor(), cards.get(23).getColor());
        assertTrue(texts(cards.get(23)).contains("Воин"));
        assertEquals(Palette.GREEN_MIDDLE.getColor(), outline(cards.get(14)));
        assertEquals(Palette.GREEN_MIDDLE.getColor(), outline(cards.get(15)));
        assertNull(outline(cards.get(16)));
        // 65 900 ms gives "Пик 01:05" the same way.
        assertTrue(texts(screen).contains("Пик 01:05"));

        // Esc closes; a later opening carries no payload and shows the same screen again.
        ClientHost.key(1, '\0');
        assertNull(ClientHost.minecraft().currentScreen());
        // recv with no payload reopens the screen already built.
        ClientHost.recv("csc:tdm:open");
        assertNotNull(ClientHost.minecraft().currentScreen());
        assertSame(screen, Enginex.getCurrentScreen());
    }

    private static Color outline(ClassLockElement card) throws ReflectiveOperationException {
        // outlineColor is private in AbstractCarvedRectangle; card 16's null value is what a card
        // without an outline holds.
        var field = AbstractCarvedRectangle.class.getDeclaredField("outlineColor");
        field.setAccessible(true);
        return (Color) field.get(card);
    }
}
