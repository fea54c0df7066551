/*
 * Checks the bottom hotbar against player state and csc:hb:* payloads. Each test calls start() and
 * keeps the local EntityPlayerSP, whose health, armour and potion list the hotbar reads; the
 * server channels supply class, balance, stats and level values. The tests move the clock with
 * Thread.sleep between two frame() calls to let animations finish. They cover health colouring and
 * the chat transition, the upgrade request that the level bar sends only while an offer is live,
 * and the potion tiles that appear and disappear as effects change.
 */
package ru.oblavan.csc.hud;

import dev.welsario.clientapi.entity.EntityPlayerSP;
import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.potion.Potion;
import dev.welsario.clientapi.potion.PotionEffect;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.Palette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.oblavan.csc.ModTestSupport.click;
import static ru.oblavan.csc.ModTestSupport.find;
import static ru.oblavan.csc.ModTestSupport.frame;
import static ru.oblavan.csc.ModTestSupport.lastSent;
import static ru.oblavan.csc.ModTestSupport.out;
import static ru.oblavan.csc.ModTestSupport.sentChannels;
import static ru.oblavan.csc.ModTestSupport.start;
import static ru.oblavan.csc.ModTestSupport.texts;

/**
 * The bottom hotbar, its level-upgrade request and its potion row.
 */
class HotBarTest {

    private EntityPlayerSP player;

    @BeforeEach
    void load() {
        start();
        player = ClientHost.minecraft().getPlayer();
    }

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    @Test
    void hotbarShowsServerValuesAndThePlayersHealthAndArmour() throws InterruptedException {
        // Worked case: max health 30 with csc:hb:ghchange at 10 is drawn as 15/20. The two later
        // changes of −4 and −6 add up with it to 0, giving 15/30, so the values accumulate and are
        // taken off the maximum.
        player.setHealth(15, 30);
        player.setTotalArmorValue(14);
        out().str("tex/class").str("Воин").to("csc:hb:cupdate");
        out().str("150").to("csc:hb:bupdate");
        out().str("20").to("csc:hb:biupdate");
        out().str("Урон 5\nРеген 1").to("csc:hb:supdate");
        out().d(0.5).i(3).to("csc:hb:leupdate");
        out().i(10).to("csc:hb:ghchange");
        // ClientHost.tick() runs before the frame so the player's health and armour reach the
        // hotbar.
        ClientHost.tick();
        List<String> drawn = frame();
        // The 70% entry matches 14 armour points out of 20; the level text is absent because the
        // level bar only appears in DOTA mode (csc:hud:dm).
        assertTrue(drawn.containsAll(List.of("\uE19A 15/20", "\uE1D3 150", "\uE1A9 70%", "Урон 5", "Реген 1")),
                drawn.toString());
        // The pattern allows an optional space between the glyph and the value 20 from
        // csc:hb:biupdate.
        assertTrue(drawn.stream().anyMatch(s -> s.matches("\uE1D8 ?20")), drawn.toString());
        assertFalse(drawn.contains("Уровень 3"));
        ProgressBar health = (ProgressBar) find(Overlay.get(), Text.class, t -> t.getText().startsWith("\uE19A")).getLastParent();
        // The bar is orange at 15/20, a ratio of 0.75, and red at 15/30, a ratio of 0.5.
        assertEquals(Palette.ORANGE.getColor(), health.getBar().getColor());
        out().i(-4).to("csc:hb:ghchange");
        out().i(-6).to("csc:hb:ghchange");
        assertTrue(frame().contains("\uE19A 15/30"));
        assertEquals(Palette.RED.getColor(), health.getBar().getColor());

        Image icon = find(Overlay.get(), Image.class, i -> i.getTexture().endsWith("tex/class"));
        // Clicking the class icon puts the cursor on it, and the hover text shows the class name
        // from csc:hb:cupdate.
        click(icon);
        assertTrue(frame().contains("Воин"));

        // The chat shrinks the class icon and scales the health bar away, and closing it undoes both.
        AbstractElement<?> iconMask = icon.getLastParent();
        ClientHost.chat(true);
        frame();
        // The sleep falls between two frames so the transition has elapsed on the real clock; this
        // class does not hold the clock. The mask goes from 96 to 68 wide while the chat is open
        // and returns to 96 after it closes.
        Thread.sleep(200);
        frame();
        assertEquals(68, iconMask.getSize().getX(), 1e-9);
        assertEquals(0, health.getScale().getX(), 1e-9);
        ClientHost.chat(false);
        frame();
        Thread.sleep(200);
        frame();
        assertEquals(96, iconMask.getSize().getX(), 1e-9);
        assertEquals(1, health.getScale().getX(), 1e-9);
    }

    @Test
    void levelBarSendsTheUpgradeRequestOnlyWhileOneIsOffered() {
        // An offer made before DOTA mode has no level bar to show on, and offers nothing.
        out().str("Маг").i(2).to("csc:pls:update");
        out().to("csc:hud:dm");
        out().d(0.5).i(3).to("csc:hb:leupdate");
        assertTrue(frame().contains("Уровень 3"));
        ProgressBar levelBar = (ProgressBar) find(Overlay.get(), Text.class, t -> t.getText().equals("Уровень 3")).getLastParent();
        // The offer sent before csc:hud:dm was dropped, so clicking the bar sends no csc:hbrupd.
        click(levelBar);
        assertFalse(sentChannels().contains("csc:hbrupd"));

        out().str("Маг").i(2).to("csc:pls:update");
        frame();
        assertTrue(texts(levelBar).contains("§7[§6Маг§7]"));
        click(levelBar);
        // The request is the latest packet and has an empty body.
        assertEquals("csc:hbrupd", sentChannels().get(sentChannels().size() - 1));
        assertEquals(0, lastSent("csc:hbrupd").readableBytes());

        out().str("Маг").i(0).to("csc:pls:update");
        frame();
        assertFalse(texts(levelBar).contains("§7[§6Маг§7]"));
        click(levelBar);
        // The click after the offer was withdrawn adds nothing, so the channel still appears
        // exactly once.
        assertEquals(1, sentChannels().stream().filter("csc:hbrupd"::equals).count());
    }

    @Test
    void activeEffectsComeAndGoAsTiles() throws InterruptedException {
        out().str("0").to("csc:hb:bupdate");
        Potion speed = new Potion(1, "effect.moveSpeed", false, 0);
        Potion poison = new Potion(19, "effect.poison", true, 14);
        player.getActivePotionEffects().add(new PotionEffect(speed, 600, 0));
        player.getActivePotionEffects().add(new PotionEffect(poison, 200, 0));
        ClientHost.tick();
        frame();
        // 350 ms between two frames lets the tiles finish growing; the second tile then measures
        // 48 wide.
        Thread.sleep(350);
        frame();
        PotionOverlay row = find(Overlay.get(), PotionOverlay.class, r -> true);
        assertEquals(2, row.getChildCount());
        assertEquals(48, row.getChilds().get(1).getSize().getX(), 1e-9);
        // Clicking a tile shows the potion's name key as hover text.
        click(row.getChilds().get(1));
        assertTrue(frame().contains("effect.poison"));

        // Removal is by Potion identity; each tick rebuilds the row from the player's remaining
        // effects.
        player.getActivePotionEffects().removeIf(effect -> effect.getPotion() == speed);
        ClientHost.tick();
        frame();
        Thread.sleep(350);
        frame();
        assertEquals(1, row.getChildCount());
        player.getActivePotionEffects().clear();
        ClientHost.tick();
        frame();
        Thread.sleep(350);
        frame();
        assertEquals(0, row.getChildCount());
        // With no tiles left the row steps out of the hotbar.
        ClientHost.tick();
        assertFalse(row.isEnabled());
    }
}
