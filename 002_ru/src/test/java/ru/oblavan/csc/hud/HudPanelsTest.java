/*
 * Checks the server-driven HUD panels: ability timers, statistic chips, the thanks card, the queue
 * banner, the end-game panel and the spectator panel. Each test holds the clock before start() and
 * restores it after unload, so the fades and slides inside after() steps are repeatable. Every
 * panel is opened and driven by payloads sent through out()…to(channel). Checks are made on the
 * drawn strings, on the scale of elements and on the packets the panels send back.
 */
package ru.oblavan.csc.hud;

import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.resource.ResourceLocation;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

import ru.oblavan.csc.ModTestSupport;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.renderer.contexts.Overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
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
import static ru.oblavan.csc.ModTestSupport.texts;

/**
 * The HUD panels the server drives, on a clock the test moves.
 */
class HudPanelsTest {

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

    @Test
    void abilityTimersShowCountAndLeave() {
        // A timer is keyed by its id string, and later updates address it by that id.
        // csc:pb:supdate sets the seconds label, and csc:pb:pupdate sets the bar's progress.
        out().str("t1").str("textures/buff").to("csc:pb:start");
        assertTrue(after(1).contains("Применение"));

        out().str("t1").d(2).to("csc:pb:supdate");
        out().str("t1").d(0.5).to("csc:pb:pupdate");
        // One decimal place, with the default locale's separator.
        assertTrue(after(0.1).stream().anyMatch(s -> s.matches("Применение 2[.,]0 сек\\.")));
        ProgressBar bar = find(Overlay.get(), ProgressBar.class, b -> b.getText().getText().startsWith("Применение"));
        assertEquals(0.5, bar.getProgress());

        // Exactly 0 starts the exit; the timer removes itself when the icon has risen away.
        out().str("t1").d(0).to("csc:pb:pupdate");
        // 0.6 is enough for the exit to finish; the following 0.1 step draws a frame without the
        // timer.
        after(0.6);
        assertFalse(after(0.1).stream().anyMatch(s -> s.startsWith("Применение")));

        out().str("t2").str("textures/buff").to("csc:pb:start");
        // End and update messages for an id that is not running change nothing about t2.
        out().str("other").to("csc:pb:end");
        out().str("other").d(3).to("csc:pb:supdate");
        assertTrue(after(1).contains("Применение"));
        // csc:pb:end removes the timer with no exit animation.
        out().str("t2").to("csc:pb:end");
        assertFalse(after(0.1).contains("Применение"));
    }

    @Test
    void timerStartedAgainWhileItsRowFadesStaysAndTakesUpdates() {
        out().str("t3").str("textures/buff").to("csc:pb:start");
        after(1);
        out().str("t3").d(0).to("csc:pb:pupdate");
        after(0.2);
        // Starting the same id again during the fade keeps the row alive, and the row takes the
        // update to 7 seconds.
        out().str("t3").str("textures/buff").to("csc:pb:start");
        out().str("t3").d(7).to("csc:pb:supdate");
        assertTrue(after(1).stream().anyMatch(s -> s.matches("Применение 7[.,]0 сек\\.")));
    }

    @Test
    void statisticChipsShowValuesWithTheirDescriptionAndUpdate() {
        // Payload: a count, then id, drawn value and description for each chip.
        out().i(2).str("kills").str("\ue145 3").str("Убийства").str("gold").str("120").str("Золото").to("csc:ps:update");
        List<String> drawn = frame();
        assertTrue(drawn.contains("\ue145 3"));
        assertTrue(drawn.contains("120"));

        out().i(1).str("kills").str("\ue145 4").str("Убийства").to("csc:ps:update");
        Text chip = find(Overlay.get(), Text.class, t -> t.getText().equals("\ue145 4"));
        // Updating kills replaces its chip's text in place, so only one chip with that prefix
        // exists.
        assertEquals(1, findAll(Overlay.get(), Text.class, t -> t.getText().startsWith("\ue145")).size());
        // The cursor on the chip shows its description.
        click(chip);
        assertTrue(frame().contains("Убийства"));
    }

    @Test
    void thanksCardShowsPointsAndTooltipThenCollapses() {
        // Payload: giver name and texture, receiver name and texture, points, and the command
        // shown in the tooltip.
        out().str("Alex").str("textures/a").str("Bob").str("textures/b").i(5).str("/thx Alex").to("csc:thx:show");
        List<String> drawn = after(0.3);
        assertTrue(drawn.contains("¨49df74Хвалит"));
        assertTrue(drawn.contains("&r\ue1bf 5"));

        click(find(Overlay.get(), Text.class, t -> t.getText().startsWith("¨49df74Хвалит")));
        List<String> tooltip = frame();
        assertTrue(tooltip.contains("Alex &rпоблагодарил игрока Bob"));
        assertTrue(tooltip.contains("&rНажмите ¨ffca42[/thx Alex] &rчтобы поблагодарить игрока"));

        // The card collapses to scale 0 once about 5.4 s have passed.
        after(5.1);
        after(0.3);
        Text card = find(Overlay.get(), Text.class, t -> t.getText().startsWith("¨49df74Хвалит"));
        assertEquals(0, card.getLastParent().getScale().getX(), 1e-9);
    }

    @Test
    void queueBannerShowsTypeAndTimeAndHides() {
        // Payload: queue type, average wait in seconds, image source and texture key. 125 s is
        // shown as 02:05.
        out().str("Дуэли").i(125).str("https://assets.example/queue.png").str("queue_banner").to("csc:qu:show");
        List<String> drawn = after(0.4);
        assertTrue(drawn.contains("Ожидание игры"));
        assertTrue(drawn.contains("Дуэли"));
        assertTrue(drawn.contains("Среднее время: ¨49df7402:05"));
        assertNotNull(ClientHost.api().renderEngine().getTexture(ResourceLocation.of("queue_banner")));
        Keyboard.setKeyDown(Keyboard.KEY_TAB, true);
        assertFalse(frame().contains("Ожидание игры"));
        Keyboard.setKeyDown(Keyboard.KEY_TAB, false);
        assertTrue(frame().contains("Ожидание игры"));
        // The banner image uses the texture key sent in the payload.
        find(Overlay.get(), Image.class, i -> i.getTexture().endsWith("queue_banner"));

        out().to("csc:qu:hide");
        // The 0.4 step lets the hide finish, and the 0.1 step then draws the banner gone.
        after(0.4);
        assertFalse(after(0.1).contains("Ожидание игры"));
    }

    @Test
    void endGamePanelListsTheRowsInTheServersOrder() {
        String[] names = {"Урон", "Время", "Волна", "Дуэли", "Убийства", "Смерти", "Золото"};
        // Payload: win flag, row count, then a name and value for each row.
        var payload = out().bool(true).i(names.length);
        for (int i = 0; i < names.length; i++) payload.str(names[i]).str("v" + i);
        payload.to("csc:eg:show");
        List<String> drawn = after(1);
        assertTrue(drawn.contains("Победа"));
        List<String> shown = texts(Overlay.get());
        int title = shown.indexOf("Победа");
        for (int i = 0; i < names.length; i++) {
            // Rows come after the title in the order sent, as name/value pairs: row i has its name
            // at title + 1 + 2i and its value at title + 2 + 2i.
            assertEquals(names[i], shown.get(title + 1 + 2 * i));
            assertEquals("v" + i, shown.get(title + 2 + 2 * i));
        }

        // After 15 s the panel slides out.
        after(15);
        assertFalse(after(1).contains("Победа"));

        // false gives the defeat title, and a row count of 0 is accepted.
        out().bool(false).i(0).to("csc:eg:show");
        assertTrue(after(1).contains("Поражение"));
    }

    @Test
    void spectatorPanelButtonsAskTheServer() {
        out().to("csc:ega:show");
        List<String> drawn = after(0.6);
        assertTrue(drawn.contains("Вы наблюдаете за игрой!"));

        click(find(Overlay.get(), Button.class, b -> b.getText().getText().equals("\ue0f7 Игроки")));
        click(find(Overlay.get(), Button.class, b -> b.getText().getText().equals("\ue416 Лобби")));
        // Each button sends its own packet, in click order, after the start-up csc:loaded:mod.
        assertEquals(List.of("csc:loaded:mod", "csc:specmenu", "csc:sendlobby"), sentChannels());
        assertEquals(0, lastSent("csc:sendlobby").readableBytes());

        out().to("csc:ega:hide");
        after(0.6);
        assertFalse(after(0.1).contains("Вы наблюдаете за игрой!"));
    }
}
