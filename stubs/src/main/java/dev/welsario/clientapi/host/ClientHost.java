// Stand-in for the game client: the client's main loop as steps that the example host and tests call.
package dev.welsario.clientapi.host;

import com.mojang.authlib.GameProfile;

import dev.welsario.clientapi.ClientApi;
import dev.welsario.clientapi.entity.EntityPlayerSP;
import dev.welsario.clientapi.event.input.MousePress;
import dev.welsario.clientapi.event.lifecycle.GameTickPost;
import dev.welsario.clientapi.event.lifecycle.GameTickPre;
import dev.welsario.clientapi.event.network.PluginMessage;
import dev.welsario.clientapi.event.render.OverlayRender;
import dev.welsario.clientapi.event.render.PlayerListRender;
import dev.welsario.clientapi.event.render.RenderTickPost;
import dev.welsario.clientapi.event.render.RenderTickPre;
import dev.welsario.clientapi.event.render.WorldRender;
import dev.welsario.clientapi.game.Minecraft;
import dev.welsario.clientapi.gui.Screen;
import dev.welsario.clientapi.gui.ingame.ChatScreen;
import dev.welsario.clientapi.mod.Mod;
import dev.welsario.clientapi.render.FontRenderer;
import dev.welsario.clientapi.render.ScaledResolution;
import dev.welsario.clientapi.world.World;

import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * One client in game: a world holding the player (entity id 1, named "Player"), a 1920x1080
 * display, and at most one loaded mod.
 */
public final class ClientHost {

    private static ClientApi api;
    private static Mod mod;

    static {
        reset();
    }

    private ClientHost() {
    }

    /**
     * Unloads the mod, if any, and starts over with a fresh client, no keys down and the mouse at 0,0.
     */
    public static void reset() {
        unload();
        api = new ClientApi();
        World world = new World();
        String name = "Player";
        EntityPlayerSP player = new EntityPlayerSP(1, new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        world.addEntity(player);
        api.minecraft().setWorld(world);
        api.minecraft().setPlayer(player);
        Keyboard.setKeyDown(Keyboard.KEY_TAB, false);
        Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, false);
        Mouse.setCursorPosition(0, 0);
    }

    public static ClientApi api() {
        return api;
    }

    public static Minecraft minecraft() {
        return api.minecraft();
    }

    /**
     * Instantiates the named class through its no-argument constructor and loads it.
     */
    public static Mod load(String className) throws ReflectiveOperationException {
        Mod loaded = (Mod) Class.forName(className).getDeclaredConstructor().newInstance();
        load(loaded);
        return loaded;
    }

    public static void load(Mod loaded) {
        unload();
        mod = loaded;
        mod.load(api);
    }

    /**
     * Unloads the loaded mod; does nothing while none is loaded.
     */
    public static void unload() {
        if (mod == null) return;
        Mod loaded = mod;
        mod = null;
        loaded.unload();
    }

    /**
     * One client tick: queued tasks, {@link GameTickPre}, the displayed screen's update,
     * {@link GameTickPost}.
     */
    public static void tick() {
        minecraft().runTasks();
        GameTickPre.BUS.post(new GameTickPre());
        Screen screen = minecraft().currentScreen();
        if (screen != null) screen.update();
        GameTickPost.BUS.post(new GameTickPost());
    }

    /**
     * One frame: the timer's update, queued tasks, {@link RenderTickPre}, {@link WorldRender},
     * {@link PlayerListRender} while Tab is down, {@link OverlayRender}, the displayed screen's draw
     * at the mouse position, {@link RenderTickPost}.
     *
     * @return the strings the font renderer drew in the frame
     */
    public static List<FontRenderer.DrawnString> frame() {
        minecraft().getTimer().update();
        minecraft().runTasks();
        api.fontRenderer().clearDrawn();
        api.tessellator().clearDrawn();
        float partialTicks = minecraft().getTimer().getRenderPartialTicks();
        RenderTickPre.BUS.post(new RenderTickPre());
        WorldRender.BUS.post(new WorldRender());
        if (Keyboard.isKeyDown(Keyboard.KEY_TAB)) PlayerListRender.BUS.post(new PlayerListRender());
        OverlayRender.BUS.post(new OverlayRender());
        Screen screen = minecraft().currentScreen();
        if (screen != null) {
            ScaledResolution resolution = api.resolution();
            int factor = resolution.getScaleFactor();
            screen.draw(Mouse.getX() / factor, resolution.getScaledHeight() - Mouse.getY() / factor, partialTicks);
        }
        RenderTickPost.BUS.post(new RenderTickPost());
        return api.fontRenderer().getDrawn();
    }

    /**
     * Moves the mouse to the point in scaled GUI coordinates (y down), then presses and releases
     * the button (0 left, 1 right).
     */
    public static void click(int x, int y, int button) {
        ScaledResolution resolution = api.resolution();
        int factor = resolution.getScaleFactor();
        Mouse.setCursorPosition(x * factor, (resolution.getScaledHeight() - y) * factor);
        MousePress.BUS.post(new MousePress(button, true));
        MousePress.BUS.post(new MousePress(button, false));
    }

    /**
     * Types a key (LWJGL key code) into the displayed screen, if any.
     */
    public static void key(int code, char typedChar) {
        Keyboard.setEventCharacter(typedChar);
        Screen screen = minecraft().currentScreen();
        if (screen != null) screen.keyTyped(typedChar, code);
    }

    /**
     * Opens the chat screen, or closes the displayed screen.
     */
    public static void chat(boolean open) {
        minecraft().displayScreen(open ? new ChatScreen() : null);
    }

    /**
     * Delivers a custom payload from the server.
     */
    public static void recv(String channel, byte... data) {
        PluginMessage.BUS.post(new PluginMessage(channel, Unpooled.wrappedBuffer(data)));
    }

    /**
     * @return every payload the mod sent to the server since the last reset, in order
     */
    public static List<Payload> sent() {
        return api.clientConnection().getSent();
    }
}
