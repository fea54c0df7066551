/*
 * Checks the mod's tooltip handling by posting the client's tooltip event and reading the strings
 * the next frame draws. Items tagged cType "custom" get a panel built from their c-prefixed NBT
 * tags, while other items get their own name and lore lines. In both cases the event is cancelled,
 * so the client's own tooltip is not drawn. The panel is drawn only on the frame after a request,
 * and Left Shift swaps the hint line for the details.
 */
package ru.oblavan.csc.tooltip;

import dev.welsario.clientapi.event.render.ItemTooltipRender;
import dev.welsario.clientapi.host.ClientHost;
import dev.welsario.clientapi.item.Item;
import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.nbt.NBTTagCompound;
import dev.welsario.clientapi.nbt.NBTTagList;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.oblavan.csc.ModTestSupport.frame;
import static ru.oblavan.csc.ModTestSupport.start;

class ItemTooltipTest {

    @BeforeEach
    void load() {
        start();
    }

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    @Test
    void customItemShowsThePanelForTheFramesItIsAskedFor() {
        // Tags read by the panel: two prices, a count text, attribute and craft lists, ability
        // text with an active flag and a cooldown, and details.
        NBTTagCompound tag = named("Blade")
                .setTag("cType", "custom")
                .setTag("cPrice", 100).setTag("cCPrice", 80).setTag("cCount", "x2")
                .setTag("cAttributes", new NBTTagList().add("+5 damage").add("+2 armour"))
                .setTag("cCraft", new NBTTagList().add("csc:textures/a.png").add("csc:textures/b.png"))
                .setTag("cAbility", "Strikes twice").setTag("cAbilityActive", (byte) 1).setTag("cCooldown", 12)
                .setTag("cDetails", "Made of steel");
        ItemStack stack = ItemStack.of(Item.of(276), 1, 0).setTagCompound(tag);

        assertTrue(show(stack));
        List<String> drawn = frame();
        // Drawn order: name; "80 (100)", with cCPrice first and cPrice in parentheses; count;
        // attributes; cooldown; the active marker; ability; the details hint; and "+". The craft
        // textures add no text.
        assertEquals(List.of("Blade", "\uE03C 80 (100)", "x2", "+5 damage", "+2 armour",
                "\uE0C2 12", "\uE3BB Активная", "Strikes twice", "i18n.csc.game.item.details.more", "+"), drawn);

        // Gone once no tooltip is asked for; Left Shift shows the details in place of the hint.
        assertEquals(List.of(), frame());
        // Shift is held before the next request, and that frame then shows cDetails.
        Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, true);
        show(stack);
        drawn = frame();
        assertTrue(drawn.contains("Made of steel"));
        assertFalse(drawn.contains("i18n.csc.game.item.details.more"));
    }

    @Test
    void otherItemShowsItsTooltipLines() {
        NBTTagCompound display = new NBTTagCompound().setTag("Name", "Apple")
                .setTag("Lore", new NBTTagList().add("Red").add("Sweet"));
        ItemStack stack = ItemStack.of(Item.of(260), 1, 0)
                .setTagCompound(new NBTTagCompound().setTag("cType", "food").setTag("display", display));

        assertTrue(show(stack));
        assertEquals(List.of("Apple", "Red", "Sweet"), frame());
        // A stack with no tag falls back to the unlocalised name "item.1" and is still cancelled.
        assertTrue(show(ItemStack.of(Item.of(1), 1, 0)));
        assertEquals(List.of("item.1"), frame());
    }

    private static NBTTagCompound named(String name) {
        // Holds only display/Name; callers add the c-prefixed tags to the same compound.
        return new NBTTagCompound().setTag("display", new NBTTagCompound().setTag("Name", name));
    }

    /**
     * Posts the client's tooltip event for the stack, as the client does while drawing a slot.
     *
     * @return whether the mod cancelled the client's own tooltip
     */
    private static boolean show(ItemStack stack) {
        // The event goes through the shared BUS, where the mod's handler receives it.
        ItemTooltipRender event = new ItemTooltipRender(stack);
        ItemTooltipRender.BUS.post(event);
        return event.isCancelled();
    }
}
