/*
 * Sends a fight summary to the csc:tfc:open channel through the ModTestSupport output builder,
 * then checks the screen it opens. The checks cover the shown texts, the padding of the shorter
 * team, the auto-opening checkbox, and a closed screen that stays closed. The payload starts with
 * a start time, a flag and the left team's count. Then come the player records that player()
 * appends, the right team's count and player, and two trailing fields. Only the first of these
 * trailing fields changes between the two sends, and it is the mode. Each test leaves the host
 * unloaded so the next one starts from scratch.
 */
package ru.oblavan.csc.tournament;

import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.item.Item;
import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.nbt.NBTTagCompound;
import dev.welsario.clientapi.resource.ResourceLocation;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.oblavan.csc.ModTestSupport;
import ru.oblavan.csc.tournament.element.PlayerIconElement;
import ru.oblavan.csc.tournament.element.PlayerStatisticColumn;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.Text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.oblavan.csc.ModTestSupport.find;
import static ru.oblavan.csc.ModTestSupport.findAll;
import static ru.oblavan.csc.ModTestSupport.out;
import static ru.oblavan.csc.ModTestSupport.texts;

/**
 * {@code csc:tfc:open} opens the fight-cup statistics screen.
 */
class FightCupTest {

    @AfterEach
    void unload() {
        // Unloads the host after every test, including one that fails partway, so no screen or
        // played sound carries over.
        ClientHost.unload();
    }

    @Test
    void fightStatisticsShowBothTeamsPadTheShortSideAndToggleAutoOpening() throws InterruptedException {
        // Started inside the test rather than before it, since this class has only the one test.
        ModTestSupport.start();
        // The ability stack's countUsage of 3 is the "3" that the text check below expects under
        // Способности.
        ItemStack ability = ItemStack.of(Item.of(1), 1, 0).setTagCompound(new NBTTagCompound().setTag("countUsage", 3));

        // Three players on the left (one dead, with a used ability) against one on the right.
        ModTestSupport.Out fight = out().l(System.currentTimeMillis() - 125_500).bool(true).i(3);
        // Left-team physical damage is 300 + 600 + 0 = 900, which is the "900" expected in the
        // texts; the right team's single 500 is the "500".
        player(fight, 0, 300, ability);
        player(fight, 1, 600, null);
        player(fight, 0, 0, null);
        // fight.i(1) is the right team's count, the record after it is its one player, and the
        // following i(0) is the mode; mode 0 opens the screen here because auto-opening has not
        // been turned off yet.
        player(fight.i(1), 0, 500, null).i(0).bool(true).to("csc:tfc:open");

        // Taken right after the send, before any tick or frame, so the screen opened by the
        // channel itself is what gets inspected.
        GuiScreen screen = Enginex.getCurrentScreen();
        assertNotNull(ClientHost.minecraft().currentScreen());
        ClientHost.tick();
        // The scroll view appears and the columns scale in after the staggered delays.
        Thread.sleep(800);
        // A frame is drawn so the texts read next reflect the finished animations.
        ModTestSupport.frame();
        List<String> texts = texts(screen);
        // "02:05" comes from a start time 125 500 ms back, which is 125 whole seconds, or 2
        // minutes 5 seconds.
        assertTrue(texts.containsAll(List.of("\uE05D ПОБЕДА", "\uE05B ПОРАЖЕНИЕ", "02:05", "Физический урон",
                "900", "500", "Способности", "Предметы", "\uE1A3", "3")), texts.toString());

        // The right team is short by two: two placeholder cards and columns next to the centre.
        AbstractElement<?> rightBar = findAll(screen, PlayerIconElement.class, e -> true).get(3).getLastParent();
        // A set of the bar's children counts distinct elements, so the real card plus two
        // placeholders give 3, matching the left team's three cards.
        assertEquals(3, new HashSet<>(rightBar.getChilds()).size());
        AbstractElement<?> rightColumns = findAll(screen, PlayerStatisticColumn.class, e -> true).get(3).getLastParent();
        // The same count for the statistic columns: one real column and two placeholder columns
        // make the right side as long as the left.
        assertEquals(3, new HashSet<>(rightColumns.getChilds()).size());

        // The checkbox is the text starting with the unticked glyph; after the click the same Text
        // object shows the other glyph.
        Text checkbox = find(screen, Text.class, t -> t.getText().startsWith("\uE3F2"));
        ModTestSupport.click(checkbox);
        assertEquals("\uE389 Показывать в конце дуэли", checkbox.getText());
        // The click plays the UI click sound, and it is the first sound recorded since the host
        // was loaded.
        assertEquals(ResourceLocation.of("sounds/random/click.ogg"),
                ClientHost.api().soundHandler().getPlayed().get(0).location());

        // Esc closes; with auto-opening off, an end-of-duel opening (mode 0) stays closed.
        ClientHost.key(1, '\0');
        // Key code 1 is Escape in LWJGL's key numbering, and it leaves no current screen.
        assertNull(ClientHost.minecraft().currentScreen());
        // A fresh summary with one left player, zero right players and mode 0; with the checkbox
        // now off, it must not reopen the screen.
        player(out().l(0).bool(false).i(1), 0, 1, null).i(0).i(0).bool(true).to("csc:tfc:open");
        assertNull(ClientHost.minecraft().currentScreen());
    }

    /**
     * Appends one player record: UUID, name, a 1000, class, icon, type, status, physical damage,
     * two further 10s, the ability count, each ability stack, then a trailing 0. It returns the
     * builder so the caller can keep writing the rest of the payload.
     */
    private static ModTestSupport.Out player(ModTestSupport.Out out, int status, long physical, ItemStack ability) {
        out.uuid(UUID.randomUUID()).str("Name").i(1000).str("Class").str("csc:icon").str("Type").i(status)
                .l(physical).l(10).l(10).i(ability == null ? 0 : 1);
        if (ability != null) out.item(ability);
        return out.i(0);
    }
}
