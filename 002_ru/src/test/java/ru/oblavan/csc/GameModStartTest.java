/*
 * Checks the mod's lifecycle on ClientHost. Loading sends one empty payload on csc:loaded:mod and
 * makes csc:sound play. Unloading runs the onDisable hooks in order, closes the open screen,
 * clears the Enginex instance and stops channel handling until the next load. Each test starts
 * from reset and ends with unload, so loaded state never carries from one test into the next.
 */
package ru.oblavan.csc;

import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.host.Payload;
import dev.welsario.clientapi.resource.ResourceLocation;
import dev.welsario.clientapi.sound.SoundRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.oblavan.enginex.Enginex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

class GameModStartTest {

    @BeforeEach
    void reset() {
        // A fresh host for each test, so payload and sound records from earlier tests do not
        // count.
        ClientHost.reset();
    }

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    @Test
    void loadingTellsTheServerOnceAndTheChannelsAnswer() {
        ClientHost.load(new GameMod());

        List<Payload> sent = ClientHost.sent();
        assertEquals(1, sent.size());
        assertEquals("csc:loaded:mod", sent.get(0).channel());
        assertArrayEquals(new byte[0], sent.get(0).data());

        playSound();
        List<SoundRequest> played = ClientHost.api().soundHandler().getPlayed();
        assertEquals(1, played.size());
        assertEquals(ResourceLocation.of("sounds/random/click.ogg"), played.get(0).location());
        // The payload's first float, 1.5, arrives as the pitch.
        assertEquals(1.5f, played.get(0).pitch());
        // SoundPlayer halves every volume.
        assertEquals(0.4f, played.get(0).volume());
    }

    @Test
    void unloadingRunsTheDisableHooksAndAllowsALaterLoad() {
        GameMod mod = new GameMod();
        ClientHost.load(mod);
        List<String> hooks = new ArrayList<>();
        mod.onDisable.add(() -> hooks.add("first"));
        mod.onDisable.add(() -> hooks.add("second"));
        // Opens a screen so the test can see unloading close it.
        ClientHost.recv("class:open");
        assertNotNull(ClientHost.minecraft().currentScreen());

        ClientHost.unload();

        assertEquals(List.of("first", "second"), hooks);
        // Enginex's own hook closed the class draft screen.
        assertNull(ClientHost.minecraft().currentScreen());
        assertNull(Enginex.getInstance());
        playSound();
        // No sound after unloading shows that the csc:sound handler no longer runs.
        assertEquals(0, ClientHost.api().soundHandler().getPlayed().size());

        ClientHost.load(new GameMod());
        // Two sends in total, the first load's and the reload's, so a reload announces itself
        // again.
        assertEquals(2, ClientHost.sent().size());
        playSound();
        assertEquals(1, ClientHost.api().soundHandler().getPlayed().size());
    }

    private static void playSound() {
        // Writes the path, then pitch 1.5, then volume 0.8, as the server does.
        ModTestSupport.out().str("sounds/random/click.ogg").f(1.5f).f(0.8f).to("csc:sound");
    }
}
