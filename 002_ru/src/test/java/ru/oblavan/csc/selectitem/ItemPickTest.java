package ru.oblavan.csc.selectitem;

import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.item.Item;
import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.resource.ResourceLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.Button;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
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

class ItemPickTest {

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    @Test
    void playerPicksRerollsTakesAndCloses() {
        start();
        // Opening payload: a flag that, as the later steps show, decides whether Esc may close the
        // screen, then an int, then the offered stacks (three here).
        out().bool(false).i(1).item(stack(1)).item(stack(2)).item(stack(3)).to("ism:open");
        SelectItemScreen screen = (SelectItemScreen) Enginex.getCurrentScreen();
        assertEquals("SelectItemScreen", String.valueOf(ClientHost.minecraft().currentScreen()));
        assertEquals(List.of("i18n.csc.game.select.item.menu.title", "i18n.csc.game.select.item.menu.description",
                "i18n.csc.game.select.item.menu.take", "\ue0cf"), labels(screen));
        assertEquals(3, items(screen).size());
        // Take stays inactive until an item is selected.
        assertFalse(button(screen, "i18n.csc.game.select.item.menu.take").isActive());
        assertEquals(List.of("csc:loaded:mod"), sentChannels());

        // Selecting an item plays the click sound first and enables take.
        click(items(screen).get(1));
        assertEquals(ResourceLocation.of("sounds/random/click.ogg"), ClientHost.api().soundHandler().getPlayed().get(0).location());
        assertTrue(button(screen, "i18n.csc.game.select.item.menu.take").isActive());
        click(button(screen, "\ue0cf"));
        assertEquals(List.of("csc:loaded:mod", "ism:open"), sentChannels());
        assertEquals(0, lastSent("ism:open").readableBytes());

        // The server's answer refreshes the open screen; with no close allowed Esc does nothing.
        out().bool(false).i(0).item(stack(4)).item(stack(5)).to("ism:open");
        assertSame(screen, Enginex.getCurrentScreen());
        assertEquals(2, items(screen).size());
        assertFalse(button(screen, "\ue0cf").isActive());
        // Key code 1 is Esc in LWJGL; with the flag false the screen stays.
        ClientHost.key(1, '\0');
        assertSame(screen, Enginex.getCurrentScreen());

        click(items(screen).get(1));
        click(button(screen, "i18n.csc.game.select.item.menu.take"));
        // Claim sends the selected index, 1, as an int; the screen then closes and reports
        // csc:item:close.
        assertEquals(1, lastSent("ism:claim").readInt());
        assertNull(ClientHost.minecraft().currentScreen());
        assertNull(Enginex.getCurrentScreen());
        assertEquals(List.of("csc:loaded:mod", "ism:open", "ism:claim", "csc:item:close"), sentChannels());

        // Once the fade-in is over, a new opening shows the screen again; Esc and the server close it.
        fadeIn();
        out().bool(true).i(0).item(stack(6)).to("ism:open");
        // The same screen object is shown again, not a new one.
        assertSame(screen, Enginex.getCurrentScreen());
        ClientHost.key(1, '\0');
        assertNull(ClientHost.minecraft().currentScreen());
        fadeIn();
        out().bool(true).i(0).item(stack(6)).to("ism:open");
        assertSame(screen, Enginex.getCurrentScreen());
        out().to("ism:close");
        assertNull(ClientHost.minecraft().currentScreen());
        // One csc:item:close for each closing: after the claim, after Esc and after the server's
        // ism:close.
        assertEquals(List.of("csc:loaded:mod", "ism:open", "ism:claim", "csc:item:close", "csc:item:close",
                "csc:item:close"), sentChannels());
    }

    /**
     * @return the non-empty texts of the screen
     */
    private static List<String> labels(SelectItemScreen screen) {
        // Copy, then drop empty texts so only visible labels are compared.
        List<String> labels = new ArrayList<>(texts(screen));
        labels.removeIf(String::isEmpty);
        return labels;
    }

    /**
     * Lets the 0.3 s fade-in of the last opening end.
     */
    private static void fadeIn() {
        try {
            // 350 ms outlasts the 0.3 s fade-in before frame draws.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        frame();
    }

    private static ItemStack stack(int id) {
        // Count 1 and damage 0; the id alone tells the stacks apart.
        return ItemStack.of(Item.of(id), 1, 0);
    }

    private static List<ItemButton> items(SelectItemScreen screen) {
        // All ItemButtons in tree order, so index 1 is the second offered stack.
        return findAll(screen, ItemButton.class, b -> true);
    }

    private static Button button(SelectItemScreen screen, String text) {
        return find(screen, Button.class, b -> b.getText().getText().equals(text));
    }
}
