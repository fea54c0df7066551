/*
 * Checks the skill bar, the key-bind badges, the csc:hud:dm (DOTA) and csc:hud:cropped modes, the
 * pre-game bars and the top statistics, all fed by server payloads and read back through frame().
 * Unlike the panel tests, this class uses the real clock, so timed steps sleep between frames.
 * Some tests call begin() again partway through to rebuild the HUD, for example so that mode flags
 * arrive before any module exists. In teardown, TAB is released before unload so no held key
 * carries into the next test.
 */
package ru.oblavan.csc.hud;

import dev.welsario.clientapi.gui.inventory.InventoryScreen;
import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.resource.ResourceLocation;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import ru.oblavan.csc.bind.BindUIService;
import ru.oblavan.csc.skill.Skill;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.renderer.contexts.InventoryContext;
import ru.oblavan.enginex.renderer.contexts.Overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.oblavan.csc.ModTestSupport.click;
import static ru.oblavan.csc.ModTestSupport.find;
import static ru.oblavan.csc.ModTestSupport.findAll;
import static ru.oblavan.csc.ModTestSupport.frame;
import static ru.oblavan.csc.ModTestSupport.out;
import static ru.oblavan.csc.ModTestSupport.start;
import static ru.oblavan.csc.ModTestSupport.texts;

/**
 * Skill bar, key-bind badges, HUD modes, pre-game bars and top statistics.
 */
class HudBarsTest {

    @BeforeEach
    void load() {
        begin();
    }

    @AfterEach
    void unload() {
        Keyboard.setKeyDown(Keyboard.KEY_TAB, false);
        ClientHost.unload();
    }

    @Test
    void skillBarSyncsSlotsCountsAndCooldowns() throws InterruptedException {
        // Payload: a count, then id, texture and key label per skill. Each skill's texts start
        // with an empty entry followed by the key in brackets.
        out().i(2).str("a").str("tex/a").str("Q").str("b").str("tex/b").str("E").to("csc:skills");
        frame();
        List<Skill> skills = findAll(Overlay.get(), Skill.class, s -> true);
        assertEquals(2, skills.size());
        assertEquals(List.of("", "[Q]"), texts(skills.get(0)));
        assertEquals(List.of("", "[E]"), texts(skills.get(1)));

        // Counts above 1 add an "x3"-style label, and a count of 1 removes it.
        out().str("a").i(3).to("csc:skill_count");
        frame();
        assertEquals(List.of("", "[Q]", "x3"), texts(skills.get(0)));
        out().str("a").i(1).to("csc:skill_count");
        frame();
        assertEquals(List.of("", "[Q]"), texts(skills.get(0)));

        // The label counts the seconds left, rounded up, and comes back when the cooldown ends.
        out().str("a").d(0.4).to("csc:skill_activate");
        // Seconds left are rounded up, so 0.4 is drawn as "1" and 30 as "30". The unknown id zz
        // changes nothing.
        out().str("b").d(30).to("csc:skill_activate");
        out().str("zz").d(30).to("csc:skill_activate");
        List<String> drawn = frame();
        assertTrue(drawn.containsAll(List.of("1", "30")), drawn.toString());
        // 450 ms is past the 0.4 s cooldown, so the cooldown label is gone and the key label is
        // back. csc:skill_reset ends skill b's cooldown at once.
        Thread.sleep(450);
        frame();
        assertEquals(List.of("", "[Q]"), texts(skills.get(0)));
        out().str("b").to("csc:skill_reset");
        frame();
        assertEquals(List.of("", "[E]"), texts(skills.get(1)));

        // A later list updates known ids in place, appends new ones and drops the rest.
        out().i(2).str("b").str("tex/b").str("R").str("c").str("tex/c").str("F").to("csc:skills");
        frame();
        List<Skill> synced = findAll(Overlay.get(), Skill.class, s -> true);
        // The Skill object kept from the first list is the same instance, now showing key R, and c
        // is appended after it while a is dropped.
        assertEquals(List.of(skills.get(1)), synced.subList(0, 1));
        assertEquals(List.of("", "[R]"), texts(synced.get(0)));
        assertEquals(List.of("", "[F]"), texts(synced.get(1)));
        assertEquals(2, synced.size());
    }

    @Test
    void bindBadgesShowInTheInventoryAndGrowOnHover() throws InterruptedException {
        // An empty bind list creates no badges, but the badge texture is already registered with
        // the render engine.
        out().to("csc:binds:ui");
        frame();
        BindUIService service = find(InventoryContext.get(), BindUIService.class, s -> true);
        assertEquals(0, service.getChildCount());
        assertNotNull(ClientHost.api().renderEngine().getTexture(ResourceLocation.of("test:textures/bind2")));

        // Payload pairs are key label and int. The badges are not drawn until an InventoryScreen
        // is shown, and the second badge then sits at x 72.
        out().str("Q").i(0).str("E").i(2).to("csc:binds:ui");
        assertFalse(frame().contains("Q"));
        ClientHost.minecraft().displayScreen(new InventoryScreen());
        assertTrue(frame().containsAll(List.of("Q", "E")));
        assertEquals(72, service.getChilds().get(1).getPos().getX());

        Image icon = (Image) service.getChilds().get(0).getChilds().get(0);
        click(service.getChilds().get(0));
        Thread.sleep(200);
        frame();
        // Clicking leaves the cursor over the badge, so the icon is at scale 1; after the cursor
        // moves to the corner and 200 ms pass, it settles at 0.75.
        assertEquals(1, icon.getScale().getX(), 1e-9);
        Mouse.setCursorPosition(0, 0);
        frame();
        Thread.sleep(200);
        frame();
        assertEquals(0.75, icon.getScale().getX(), 1e-9);
    }

    @Test
    void dotaAndCroppedModesReachModulesBuiltBeforeAndAfter() {
        out().str("tex/class").str("Warrior").to("csc:hb:cupdate");
        out().i(7).i(3).i(0).i(1).to("csc:gs:update");
        showDuel();
        assertTrue(frame().containsAll(List.of("\uE1D8 0", "\uE0A2 7", "Дуэль")));

        // Two frames are drawn so the mode change has been applied before the asserts. Cropped
        // mode removes the class icon, the top statistics and the duel header from modules that
        // already exist.
        out().to("csc:hud:cropped");
        frame();
        List<String> drawn = frame();
        assertEquals(List.of(), classIcons());
        assertFalse(drawn.contains("\uE0A2 7"), drawn.toString());
        assertFalse(drawn.contains("Дуэль"), drawn.toString());

        // DOTA mode then adds the level bar, starting at level 0, and hides the balance-style
        // entry.
        out().to("csc:hud:dm");
        drawn = frame();
        assertTrue(drawn.contains("Уровень 0"), drawn.toString());
        assertFalse(drawn.contains("\uE1D8 0"), drawn.toString());

        // Both flags set before any module exists apply to modules built later.
        begin();
        // begin() starts the mod again, so both flags arrive before the modules they change are
        // built.
        out().to("csc:hud:dm");
        out().to("csc:hud:cropped");
        out().str("tex/class").str("Warrior").to("csc:hb:cupdate");
        // csc:gs:dtst payload: start time in ms, nexus maximum, then a name and current value for
        // each side, drawn as "90/100" and "80/100".
        out().l(System.currentTimeMillis()).i(100).str("Red").i(90).str("Blue").i(80).to("csc:gs:dtst");
        showDuel();
        frame();
        drawn = frame();
        assertTrue(drawn.containsAll(List.of("Уровень 0", "Red", "90/100", "Blue", "80/100")), drawn.toString());
        assertEquals(List.of(), classIcons());
        assertFalse(drawn.contains("Дуэль"), drawn.toString());
    }

    @Test
    void preGameBarsShowPlayersAndCountdown() throws InterruptedException {
        String waiting = "Ожидание игроков... ¨a8a8a8[3 из 10]";
        out().i(3).i(10).to("csc:st:players");
        frame();
        // A frame 3 ticks long brings the bar to its value and no further.
        Thread.sleep(150);
        assertTrue(frame().contains(waiting));
        ProgressBar players = (ProgressBar) find(Overlay.get(), Text.class, t -> t.getText().equals(waiting)).getLastParent();
        // Worked value: 3 of 10 players is 0.3, and 0.3 of the bar's full 364 width is 109.2.
        assertEquals(364 * 0.3, players.getBar().getSize().getX(), 1e-3);

        // A one-second countdown fades in, drains, and fades out by itself at zero.
        String countdown = "Начало игры через 00:00 \uE0C5";
        // A 1-second countdown shows 00:00 after 500 ms, hides while TAB is held, and is gone
        // about 1.1 s later without any end message.
        out().i(1).to("csc:st:timers");
        frame();
        Thread.sleep(500);
        assertTrue(frame().contains(countdown));
        Keyboard.setKeyDown(Keyboard.KEY_TAB, true);
        assertFalse(frame().contains(countdown));
        Keyboard.setKeyDown(Keyboard.KEY_TAB, false);
        frame();
        assertTrue(frame().contains(countdown));
        Thread.sleep(550);
        frame();
        Thread.sleep(550);
        assertFalse(frame().contains(countdown));

        // With 90 seconds sent and 500 ms passed, the label reads 01:29. csc:st:timere then
        // removes the countdown element entirely.
        out().i(90).to("csc:st:timers");
        frame();
        Thread.sleep(500);
        assertTrue(frame().contains("Начало игры через 01:29 \uE0C5"));
        out().to("csc:st:timere");
        frame();
        Thread.sleep(550);
        frame();
        assertEquals(List.of(), findAll(Overlay.get(), Text.class, t -> t.getText().startsWith("Начало игры")));

        out().to("csc:st:playersh");
        assertFalse(frame().contains(waiting));
    }

    @Test
    void topStatisticsShowTheGameInBothLayouts() {
        // The third int is a duration in seconds: 3725 = 1 h 2 min 5 s, drawn as 01:02:05. The
        // fourth int, 2, shows up as the round in the hover text.
        out().i(7).i(3).i(3725).i(2).to("csc:gs:update");
        List<String> drawn = frame();
        assertTrue(drawn.containsAll(List.of("\uE0A2 7", "\uE0C2 01:02:05", "\uE0F7 3")), drawn.toString());
        click(find(Overlay.get(), Text.class, t -> t.getText().equals("\uE0C2 01:02:05")).getLastParent());
        assertTrue(frame().containsAll(List.of("Время игры", "Раунд: 2")));

        // A named timer: label and seconds. csc:gs:timere removes it within a frame.
        out().str("Захват точки").i(60).to("csc:gs:timers");
        assertTrue(frame().contains("Захват точки"));
        out().to("csc:gs:timere");
        assertFalse(frame().contains("Захват точки"));

        Keyboard.setKeyDown(Keyboard.KEY_TAB, true);
        assertFalse(frame().contains("\uE0A2 7"));
        Keyboard.setKeyDown(Keyboard.KEY_TAB, false);
        frame();
        assertTrue(frame().contains("\uE0A2 7"));

        // DOTA: a clock counted from the start and two nexus bars.
        begin();
        out().to("csc:hud:dm");
        // The start time is 65.5 s ago, drawn as 01:05, so seconds are truncated.
        out().l(System.currentTimeMillis() - 65_500).i(1000).str("Red").i(800).str("Blue").i(600).to("csc:gs:dtst");
        ClientHost.tick();
        drawn = frame();
        assertTrue(drawn.containsAll(List.of("\uE0C2 Время игры: 01:05", "Red", "800/1000", "Blue", "600/1000")),
                drawn.toString());
        // In DOTA mode the two ints of csc:gs:update replace the nexus values while keeping the
        // maximum of 1000.
        out().i(500).i(400).to("csc:gs:update");
        drawn = frame();
        assertTrue(drawn.containsAll(List.of("500/1000", "400/1000")), drawn.toString());
    }

    private static void begin() {
        start();
    }

    private static void showDuel() {
        // The smallest csc:dshow body: two leaderless teams, each with zero players.
        out().bool(false).str("Red").i(0).bool(false).str("Blue").i(0).to("csc:dshow");
    }

    private static List<AbstractElement<?>> classIcons() {
        return findAll(Overlay.get(), Image.class, i -> i.getTexture().endsWith("tex/class"))
                .stream().<AbstractElement<?>>map(i -> i).toList();
    }
}
