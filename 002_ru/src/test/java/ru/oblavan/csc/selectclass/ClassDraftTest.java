/*
 * Drives the class draft screen end to end through the test host. Fake server messages on class:*
 * channels fill and update the screen, and clicks on its elements send packets back whose channels
 * and payloads are then checked. openDraft runs before each test and loads the classes and one
 * player profile, then opens the screen, so both tests start from the same open draft; unload
 * tears the host down after each one. Helpers find elements by id or by type text, wait out
 * animations, and decode the string a click sends.
 */
package ru.oblavan.csc.selectclass;

import com.mojang.authlib.GameProfile;

import dev.welsario.clientapi.host.ClientHost;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.DropDownList;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.PlayerHead;
import ru.oblavan.enginex.util.Palette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.oblavan.csc.ModTestSupport.click;
import static ru.oblavan.csc.ModTestSupport.find;
import static ru.oblavan.csc.ModTestSupport.frame;
import static ru.oblavan.csc.ModTestSupport.lastSent;
import static ru.oblavan.csc.ModTestSupport.out;
import static ru.oblavan.csc.ModTestSupport.sentChannels;
import static ru.oblavan.csc.ModTestSupport.start;
import static ru.oblavan.csc.ModTestSupport.texts;

class ClassDraftTest {

    /**
     * Random UUID per run; the profile is sent to the screen, later matched by this id in
     * class:profile:data messages, and compared whole against the head element.
     */
    private static final GameProfile ALEXANDER = new GameProfile(UUID.randomUUID(), "Alexander");

    private GuiScreen screen;

    @BeforeEach
    void openDraft() {
        start();
        // Setup payload as written here: a count of 2 and two category names, then for each class
        // its id, name, icon texture, type text, an int and two info lines. The tank's 2 lines up
        // with "Защита" once "Все" is put first in the filter, and the filter step of the second
        // test relies on that.
        out().i(2).str("Атака").str("Защита")
                .str("mage").str("Маг").str("csc:mage").str("DPS").i(1).str("Огонь").str("Жжёт всё")
                .str("tank").str("Танк").str("csc:tank").str("DEF").i(2).str("Щит").str("Держит удар")
                .to("class:setup");
        // One profile followed by two strings for it.
        out().profile(ALEXANDER).str("12").str("50%").to("class:profiles");
        // class:open carries no payload and is sent last, so the screen opens with the classes and
        // profile already known.
        out().to("class:open");
        // Captured once; every later message is expected to update this same instance.
        screen = Enginex.getCurrentScreen();
    }

    @AfterEach
    void unload() {
        ClientHost.unload();
    }

    @Test
    void serverMessagesDriveTheDraftScreen() {
        assertNotNull(screen);
        assertEquals("GuiScreen", String.valueOf(ClientHost.minecraft().currentScreen()));
        // With no class picked yet, the info panel is hidden and the placeholder block is shown.
        assertFalse(byId("info_block").isEnabled());
        assertTrue(byId("no_info_block").isEnabled());
        assertEquals(List.of("Все", "Атака", "Защита"), List.of(((DropDownList) byId("filter_drop_down")).getElements()));
        assertEquals(List.of("DPS", "DEF"), classTypes());
        // The player row shows the name cut to "Alexa", not the full "Alexander".
        assertEquals(List.of("Alexa"), texts(byId("players_layout")));

        // Stage 1 with 90 seconds: 90 s reads 01:30, or 01:29 if a second passes before the frame
        // is drawn.
        out().i(1).i(90).to("class:stage");
        frame();
        assertEquals("i18n.csc.game.draft.menu.block.name", texts(byId("state_text")).get(0));
        assertEquals("i18n.csc.game.draft.menu.block.button", ((Button) byId("action_button")).getText().getText());
        assertTrue(List.of("01:30", "01:29").contains(texts(byId("timer_bar")).get(0)));

        // Marks "tank" with 1. After settle, the DEF button holds red and DPS has faded to grey at
        // alpha 0.62, so the check must wait out the colour animation.
        out().str("tank").i(1).to("class:set:data");
        settle();
        assertEquals(Palette.RED_MIDDLE.getColor(), classButton("DEF").getColor());
        assertEquals(Palette.GREY_MIDDLE.alpha(0.62), classButton("DPS").getColor());
        // Binds the player to mage by UUID; during stage 1 the row shows the class icon while the
        // head and level stay hidden.
        out().uuid(ALEXANDER.getId()).str("mage").to("class:profile:data");
        AbstractElement<?> player = byId("players_layout").getChilds().get(0);
        assertFalse(player.getElementById("head").isEnabled());
        assertEquals("csc:mage", ((Image) player.getElementById("icon")).getTexture());
        assertFalse(player.getElementById("level_text").isEnabled());

        // Stage 2 reveals the head on the same row element fetched above.
        out().i(2).i(30).to("class:stage");
        assertTrue(player.getElementById("head").isEnabled());
        // The longer profile form with three more strings; the row's texts then start with "7",
        // the last string sent.
        out().uuid(ALEXANDER.getId()).str("mage").str("3").str("66%").str("7").to("class:profile:data");
        assertEquals(List.of("7", "Alexa"), texts(player));
        assertEquals(ALEXANDER, ((PlayerHead) player.getElementById("head")).getGameProfile());

        // The next draft's setup replaces the classes.
        out().i(0).str("tank").str("Танк").str("csc:tank").str("DEF").i(0).str("Щит").str("Держит удар")
                .to("class:setup");
        // The new setup lists only the tank, so the grid is rebuilt with DEF alone.
        assertEquals(List.of("DEF"), classTypes());

        // class:close clears both the client's current screen and the engine screen.
        out().to("class:close");
        assertNull(ClientHost.minecraft().currentScreen());
        assertNull(Enginex.getCurrentScreen());
    }

    @Test
    void playerPicksFiltersAndSendsAClass() {
        // Stage 1 with 60 seconds, set before any click.
        out().i(1).i(60).to("class:stage");
        Button action = (Button) byId("action_button");
        Button random = (Button) byId("random_button");

        // Picking DPS fills the info panel with the mage's name and two info lines and makes both
        // buttons active.
        click(classButton("DPS"));
        assertTrue(byId("info_block").isEnabled());
        assertEquals(List.of("Маг", "Огонь", "Жжёт всё"), texts(byId("info_block")));
        assertTrue(action.isActive());
        assertTrue(random.isActive());

        // Opening the drop-down and picking "Защита" each animate, hence a settle after both
        // clicks.
        click(byId("filter_drop_down"));
        settle();
        click(find(byId("filter_drop_down"), DropDownList.DropDownElement.class, e -> e.getName().equals("Защита")));
        settle();
        assertEquals(List.of("DEF"), classTypes());

        click(classButton("DEF"));
        assertEquals(List.of("Танк", "Щит", "Держит удар"), texts(byId("info_block")));
        // Sends the selected class id as a length-prefixed string and makes both buttons inactive
        // until the server answers.
        click(action);
        assertEquals("tank", readString(lastSent("class:action")));
        assertFalse(action.isActive());
        assertFalse(random.isActive());

        // An empty class:buttons message re-enables the buttons. The random click then sends an
        // empty class:random_action payload, and csc:loaded:mod at the head of the list was sent
        // at start.
        out().to("class:buttons");
        assertTrue(random.isActive());
        click(random);
        assertEquals(List.of("csc:loaded:mod", "class:action", "class:random_action"), sentChannels());
        assertEquals(0, lastSent("class:random_action").readableBytes());
    }

    private AbstractElement<?> byId(String id) {
        return screen.getElementById(id);
    }

    /**
     * @return the type texts of the class buttons shown in the grid
     */
    private List<String> classTypes() {
        // Copied before filtering; empty texts in the grid are dropped so only type labels remain.
        List<String> types = new ArrayList<>(texts(byId("classes_scroll")));
        types.removeIf(String::isEmpty);
        return types;
    }

    private Button classButton(String type) {
        // Finds the grid button whose texts include the type, e.g. "DEF" for the tank.
        return find(byId("classes_scroll"), Button.class, b -> texts(b).contains(type));
    }

    /**
     * Lets the 0.15 s colour and drop-down animations finish.
     */
    private static void settle() {
        try {
            // 200 ms covers the 0.15 s animations with a margin; frame then draws their end state.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so the test fails rather than going on before
            // the animation ends.
            throw new IllegalStateException(e);
        }
        frame();
    }

    private static String readString(ByteBuf buf) {
        // Decodes a VarInt length: 7 bits per byte, low group first, where a set high bit (a
        // negative signed byte) means another byte follows. For 300, the bytes 0xAC 0x02 give 0x2C
        // | 2 << 7 = 44 + 256 = 300; "tank" has the single byte 4.
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            length |= (b & 0x7F) << shift;
            if (b >= 0) break;
        }
        // The decoded length counts UTF-8 bytes, not characters.
        return buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
    }
}
