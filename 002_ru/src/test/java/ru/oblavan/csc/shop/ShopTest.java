/*
 * Tests the item shop screen against fake server messages and its outgoing packets. openShop fills
 * two containers with csc:shop:init, Light at 0 and Heavy at 1, then opens the screen with a
 * balance. The tests then send updates, re-inits, sell responses and a close, or click the
 * switcher, search field, items and buttons, and check the visible item names and the last packet
 * on each channel. Items are told apart by the display name in their NBT, and the search reads the
 * same tooltip lines.
 */
package ru.oblavan.csc.shop;

import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.item.Item;
import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.nbt.NBTTagCompound;
import dev.welsario.clientapi.nbt.NBTTagList;
import dev.welsario.feder.NetUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.Input;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.element.Switcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.oblavan.csc.ModTestSupport.click;
import static ru.oblavan.csc.ModTestSupport.find;
import static ru.oblavan.csc.ModTestSupport.findAll;
import static ru.oblavan.csc.ModTestSupport.lastSent;
import static ru.oblavan.csc.ModTestSupport.out;
import static ru.oblavan.csc.ModTestSupport.sentChannels;
import static ru.oblavan.csc.ModTestSupport.start;
import static ru.oblavan.csc.ModTestSupport.texts;

class ShopTest {

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    private static ItemStack named(int id, String name, String lore) {
        // Name and a one-line Lore go in the display tag; these are the lines the search matches.
        NBTTagCompound display = new NBTTagCompound().setTag("Name", name).setTag("Lore", new NBTTagList().add(lore));
        return ItemStack.of(Item.of(id), 1, 0).setTagCompound(new NBTTagCompound().setTag("display", display));
    }

    /** Light: sword, bow; Heavy: axe (Damage), staff (Magic); then the shop opens with a balance. */
    private static GuiScreen openShop() {
        start();
        // Container 0 (Light): each entry is an id, a stack and an int, here -1 for both. The
        // Heavy entries carry 0 and 1, which the doc comment above ties to Damage and Magic.
        out().i(0).str("sword").item(named(276, "Меч", "Острый")).i(-1)
                .str("bow").item(named(261, "Лук", "Дальний бой")).i(-1).to("csc:shop:init");
        out().i(1).str("axe").item(named(258, "Топор", "Тяжёлый")).i(0)
                .str("staff").item(named(280, "Посох", "Магия")).i(1).to("csc:shop:init");
        out().str("1500").to("csc:shop:open");
        GuiScreen screen = Enginex.getCurrentScreen();
        assertInstanceOf(ShopScreen.class, screen);
        assertNotNull(ClientHost.minecraft().currentScreen());
        return screen;
    }

    /** The names of the items shown, in tree order. */
    private static List<String> shown(GuiScreen screen) {
        // Renders with no item are skipped; the rest give display names in tree order.
        return findAll(screen, ItemRender.class, r -> r.getItem() != null).stream()
                .map(r -> r.getItem().getDisplayName()).toList();
    }

    private static Button item(GuiScreen screen, String name) {
        // An item's button is the one containing an ItemRender with that display name.
        return find(screen, Button.class, b -> !findAll(b, ItemRender.class,
                r -> r.getItem() != null && r.getItem().getDisplayName().equals(name)).isEmpty());
    }

    private static ByteBuf utf8(String value) {
        // Written with NetUtil.writeUtf8, the same encoding the buy packet ends with, so the two
        // buffers can be compared by their readable bytes.
        ByteBuf buf = Unpooled.buffer();
        NetUtil.writeUtf8(buf, value);
        return buf;
    }

    private static Button button(GuiScreen screen, String label) {
        return find(screen, Button.class, b -> b.getText().getText().equals(label));
    }

    @Test
    void serverFillsOpensUpdatesAndClosesTheShop() {
        GuiScreen screen = openShop();
        List<String> texts = texts(screen);
        assertTrue(texts.containsAll(List.of("Магазин предметов", "\uE10E 1500", "Легкие", "Тяжелые", "Рецепты")));
        // The Light tab is shown first.
        assertEquals(List.of("Меч", "Лук"), shown(screen));

        // Update: container 0, the entry id "bow" and a new stack; the bow entry keeps its place
        // and shows the new name.
        out().i(0).str("bow").item(named(261, "Арбалет", "")).to("csc:shop:update");
        assertEquals(List.of("Меч", "Арбалет"), shown(screen));

        // A new init replaces the container's contents.
        out().i(0).str("shield").item(named(442, "Щит", "")).i(-1).to("csc:shop:init");
        assertEquals(List.of("Щит"), shown(screen));

        out().to("csc:shop:close");
        assertNull(ClientHost.minecraft().currentScreen());
        assertNull(Enginex.getCurrentScreen());
    }

    @Test
    void playerSwitchesSearchesBuysSellsAndOpensTheStash() throws InterruptedException {
        GuiScreen screen = openShop();

        // Element 1 is the Heavy tab; selecting it adds the four category headers and shows the
        // axe and the staff.
        click(find(screen, Switcher.class, s -> true).getElement(1));
        assertTrue(texts(screen).containsAll(List.of("\ue145 Урон", "\ue1ff Магия", "\ue19a Живучесть", "\ue14d Поддержка")));
        assertEquals(List.of("Топор", "Посох"), shown(screen));
        click(find(screen, Switcher.class, s -> true).getElement(0));
        assertEquals(List.of("Меч", "Лук"), shown(screen));

        // The search matches any tooltip line, whatever the case.
        click(find(screen, Input.class, i -> true));
        // Key code 0 with a char types into the focused input. "ОСТР" matches the sword's lore
        // "Острый" despite the different case.
        for (char c : "ОСТР".toCharArray()) ClientHost.key(0, c);
        assertEquals(List.of("Меч"), shown(screen));

        click(item(screen, "Меч"));
        ByteBuf buy = lastSent("csc:shop:buy");
        // Buy payload: two ints, 0 and 0 for the sword, then the id.
        assertEquals(0, buy.readInt());
        assertEquals(0, buy.readInt());
        // Netty's ByteBuf equality compares the remaining readable bytes, so this checks the id
        // that follows the two ints.
        assertEquals(utf8("sword"), buy);

        // Waits 110 ms so this click does not come straight after the previous one; the same pause
        // precedes each later click.
        Thread.sleep(110);
        click(button(screen, "\uE1FD"));
        assertEquals("csc:sell:request", sentChannels().get(sentChannels().size() - 1));
        assertTrue(findAll(screen, Switcher.class, s -> true).isEmpty());
        assertEquals(List.of(), shown(screen));
        // The sell response uses the init entry layout: container, id, stack, int.
        out().i(1).str("axe").item(named(258, "Топор", "Тяжёлый")).i(0).to("csc:sell:response");
        assertEquals(List.of("Топор"), shown(screen));

        Thread.sleep(110);
        click(item(screen, "Топор"));
        buy = lastSent("csc:shop:buy");
        // For the axe bought from the sell list, both ints are 1.
        assertEquals(1, buy.readInt());
        assertEquals(1, buy.readInt());
        assertEquals(utf8("axe"), buy);
        // The search also filters the sell list: "остры" leaves out the axe.
        click(find(screen, Input.class, i -> true));
        // The search becomes "ОСТРЫ"; "Тяжёлый" does not contain it, so the sell list goes empty.
        ClientHost.key(0, 'Ы');
        assertEquals(List.of(), shown(screen));

        Thread.sleep(110);
        click(button(screen, "\uE0E9"));
        assertNull(ClientHost.minecraft().currentScreen());
        assertEquals("csc:stash:open", sentChannels().get(sentChannels().size() - 1));
    }
}
