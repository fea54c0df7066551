/*
 * Acts as the static hub of a client-side UI engine: one instance, kept in a static field, owns
 * the render contexts, the registered components, hover focus, textures, settings and tooltip, and
 * the static getters reach them through it. Setup runs in two phases: internalInitialize builds
 * the instance, loads textures and sizes the contexts, then finishInternalInitialize registers the
 * listeners that drive ticks, mouse, wheel, paste and resize through the contexts. JSON layouts
 * become elements through a type switch, with named components cloned from the registry. unload
 * tears everything down and clears the instance so setup can run again.
 */
package ru.oblavan.enginex;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.welsario.clientapi.ClientApi;
import dev.welsario.clientapi.entity.EntityPlayerSP;
import dev.welsario.clientapi.event.Event;
import dev.welsario.clientapi.event.Listener;
import dev.welsario.clientapi.event.gui.ScreenDisplay;
import dev.welsario.clientapi.event.input.MousePress;
import dev.welsario.clientapi.event.input.MouseWheel;
import dev.welsario.clientapi.event.input.TextPaste;
import dev.welsario.clientapi.event.lifecycle.GameTickPost;
import dev.welsario.clientapi.event.lifecycle.GameTickPre;
import dev.welsario.clientapi.event.render.RenderTickPre;
import dev.welsario.clientapi.event.render.ScaleChange;
import dev.welsario.clientapi.event.window.WindowResize;
import dev.welsario.clientapi.game.Minecraft;
import dev.welsario.clientapi.gui.Screen;
import dev.welsario.clientapi.network.ClientConnection;
import dev.welsario.clientapi.render.ScaledResolution;
import dev.welsario.clientapi.world.World;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import ru.oblavan.clientapi.JavaMod;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.AbstractLayout;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.DropDownList;
import ru.oblavan.enginex.element.Flex;
import ru.oblavan.enginex.element.GridLayout;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.HorizontalScrollView;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Input;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.PlayerHead;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.element.Rectangle;
import ru.oblavan.enginex.element.ScrollSelector;
import ru.oblavan.enginex.element.Switcher;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.Toggle;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.element.VerticalScrollView;
import ru.oblavan.enginex.renderer.CustomTooltip;
import ru.oblavan.enginex.renderer.FrameHelper;
import ru.oblavan.enginex.renderer.contexts.IContext;
import ru.oblavan.enginex.renderer.contexts.InventoryContext;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.renderer.contexts.PostOverlay;
import ru.oblavan.enginex.renderer.contexts.TabContext;
import ru.oblavan.enginex.renderer.contexts.WorldContext;
import ru.oblavan.enginex.renderer.contexts.WorldPostContext;
import ru.oblavan.enginex.settings.GameSettings;
import ru.oblavan.enginex.test.mod.DebugScreen;
import ru.oblavan.enginex.util.LayoutPriority;
import ru.oblavan.enginex.util.V3;

@SuppressWarnings("unused")
public class Enginex {

    /**
     * The single live engine; every static getter dereferences it, so they throw
     * NullPointerException before internalInitialize or after unload.
     */
    private static Enginex instance;
    private GuiScreen currentScreen;

    private final JavaMod mod;
    private final Listener listener;
    private final ClientApi clientApi;

    private final FrameHelper frameHelper;
    /**
     * Order matters: mouse presses are offered to the contexts in this order and stop at the first
     * one that handles them.
     */
    private final List<Container> renderContexts = new ArrayList<>();
    /**
     * Template elements by id, looked up by the "component:" JSON type.
     */
    private final HashMap<String, AbstractElement<?>> components = new HashMap<>();

    private final HoverController hoverController;
    private final GameSettings gameSettings;
    private final TextureManager textureManager;
    private final CustomTooltip customTooltip;

    private String modName = "???";
    private DebugScreen debugScreen;

    private boolean initialized;

    private Enginex(JavaMod mod, ClientApi clientApi) {
        // Set first because log and the static accessors read instance, and they run later in this
        // constructor.
        instance = this;

        this.mod = mod;
        this.clientApi = clientApi;
        this.listener = mod.listener;
        this.frameHelper = new FrameHelper();
        this.renderContexts.addAll(Arrays.asList(
                PostOverlay.get(), InventoryContext.get(), Overlay.get(),
                TabContext.get(), WorldContext.get(), WorldPostContext.get()
        ));
        this.hoverController = new HoverController();
        this.gameSettings = new GameSettings(clientApi.settingsManager());
        this.textureManager = new TextureManager();
        this.customTooltip = new CustomTooltip();

        // Textures load before the first rescale, and rescale gives every non-world context the
        // current screen size so layouts start at the right size.
        loadResources();
        rescale(clientApi.resolution());

        // When the mod is disabled, any open engine screen is closed.
        mod.onDisable.add(() -> {
            if (currentScreen != null) currentScreen.close();
        });

        // Runs after the other steps, so a failure here is logged under the default "???" name.
        readModName();
        log("Initialization with mod " + this.modName);
    }

    public static void internalInitialize(JavaMod mod) {
        // Repeat calls are ignored while an instance exists; after unload a new one can be
        // created.
        if (instance != null) return;

        new Enginex(mod, mod.clientApi);
    }

    /**
     * Must follow internalInitialize, since it reads instance directly; the initialized flag makes
     * repeat calls do nothing, so listeners are registered only once.
     */
    public static void finishInternalInitialize() {
        if (instance.initialized) {
            return;
        }
        instance.initialized = true;

        Animation.registerEvents();

        // register events
        instance.registerRescaleListeners();
        instance.registerTickListeners();
        instance.registerMouseEvent();
        instance.registerOtherListeners();

        // On each render tick, stores the player's position as lastPos + (pos - lastPos) * render
        // partial tick. For example, last x 10, x 12 and partial 0.25 give 10.5. The tick is
        // skipped when there is no player.
        registerEvent(RenderTickPre.class, event -> {
            EntityPlayerSP player = getPlayer();
            if (player == null) return;
            V3 pos = new V3(player.getX(), player.getY(), player.getZ());
            V3 lastPos = new V3(player.getLastX(), player.getLastY(), player.getLastZ());

            V3.playerPos.set(
                    pos.clone()
                            .subtract(lastPos)
                            .multiply(Enginex.getRenderPartialTicks())
                            .add(lastPos)
            );
        });

        // Opening any screen drops focus.
        registerEvent(ScreenDisplay.class, event -> instance.hoverController.setFocusedElement(null));

        log("Successfully initialized");
    }

    public static void unload() {
        // Every context in the list is cast to IContext, so each one must implement it.
        for (Container context : instance.renderContexts) {
            ((IContext) context).unload();
        }

        getMinecraft().displayScreen(null);
        instance.renderContexts.clear();
        instance.components.clear();
        instance.frameHelper.unload();
        getTextureManager().unload();
        Animation.unload();

        // Cleared last so the steps above can still reach the instance.
        instance = null;
    }

    public static ClientApi getClientApi() {
        return instance.clientApi;
    }

    public static FrameHelper getFrameHelper() {
        return instance.frameHelper;
    }

    public static Minecraft getMinecraft() {
        return instance.clientApi.minecraft();
    }

    public static EntityPlayerSP getPlayer() {
        return getMinecraft().getPlayer();
    }

    @Nullable
    public static Screen getScreen() {
        return getMinecraft().currentScreen();
    }

    public static World getWorld() {
        // Requires a player, since getPlayer can return null.
        return getPlayer().getWorld();
    }

    public static float getPartialTicks() {
        return getMinecraft().getTimer().getElapsedPartialTicks();
    }

    public static float getRenderPartialTicks() {
        return getMinecraft().getTimer().getRenderPartialTicks();
    }

    public static HoverController getHoverController() {
        return instance.hoverController;
    }

    public static GameSettings getGameSettings() {
        return instance.gameSettings;
    }

    public static TextureManager getTextureManager() {
        return instance.textureManager;
    }

    public static CustomTooltip getCustomTooltip() {
        return instance.customTooltip;
    }

    public static void log(String message) {
        // Needs a live instance to read the mod name.
        System.out.println("[Enginex " + instance.modName + "] " + message);
    }

    public static Listener getListener() {
        return instance.listener;
    }

    public static GuiScreen getCurrentScreen() {
        return instance.currentScreen;
    }

    public static void setCurrentScreen(GuiScreen screen) {
        instance.currentScreen = screen;
    }

    public static ClientConnection getClientConnection() {
        return getClientApi().clientConnection();
    }

    /**
     * @deprecated Use {@link Enginex#getClientConnection} instead
     */
    @Deprecated
    public static void sendPayload(String channel) {
        sendPayload(channel, Unpooled.buffer());
    }

    @Deprecated
    public static void sendPayload(String channel, ByteBuf buffer) {
        getClientConnection().sendPayload(channel, buffer);
    }

    public static <E extends Event> void registerEvent(Class<E> event, Consumer<E> consumer) {
        // Uses the default priority of 1.
        registerEvent(event, consumer, 1);
    }

    public static <E extends Event> void registerEvent(Class<E> event, Consumer<E> consumer, int priority) {
        Event.bus(event).register(getListener(), consumer, priority);
    }

    public static String formatSeconds(int totalSec) {
        // Splits the seconds into days, hours, minutes and seconds and joins the non-zero parts
        // with unit suffixes. For example, 90061 gives 1 of each, 3600 gives only the hour part
        // with a trailing space, and 0 gives an empty string.
        int days = (int) Math.floor(totalSec / 86400f);
        int hours = (int) Math.floor((totalSec - 86400f * days) / 3600f);
        int mins = (int) Math.floor((totalSec - 86400f * days - 3600 * hours) / 60f);
        int secs = totalSec % 60;

        String text = "";
        if (days > 0) text += days + "д ";
        if (hours > 0) text += hours + "ч ";
        if (mins > 0) text += mins + "мин ";
        if (secs > 0) text += secs + "сек";

        return text;
    }

    /**
     * Use {@link TextureManager#loadTextureFromUrl} directly
     *
     * @param hash ignored
     */
    @Deprecated
    public static void loadTextureFromUrl(String url, String path, String hash) {
        instance.textureManager.loadTextureFromUrl(url, path);
    }

    public static JsonObject loadJsonFromJar(String path) {
        // Class.getResourceAsStream resolves a path without a leading slash relative to the
        // class's package, so one is added to resolve from the classpath root.
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        InputStream stream = JavaMod.class.getResourceAsStream(path);
        if (stream == null) {
            throw new IllegalArgumentException("No resource with path " + path + " found");
        }
        // Closing the reader also closes the stream; the top-level JSON must be an object, or
        // getAsJsonObject throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String content = reader.lines().collect(Collectors.joining("\n"));
            return JsonParser.parseString(content).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T extends AbstractElement<?>> T parseElementFromJson(String path) {
        return parseElementFromJson(loadJsonFromJar(path));
    }

    public static <T extends AbstractElement<?>> T parseElementFromJson(JsonObject json) {
        // The element is first created from its type, then fills itself from the same JSON. The
        // cast is unchecked, so a wrong T fails only at the caller.
        AbstractElement<?> element = getElementFromJson(json);
        element.parseFromJson(json);
        return (T) element;
    }

    public static AbstractElement<?> getElementFromJson(JsonObject json) {
        // If the "type" key is missing, get returns null and this line throws.
        String type = json.get("type").getAsString();

        switch (type) {
            case "abstract_element":
            case "context":
            case "container":
                return new Container();
            case "rectangle":
                return new Rectangle();
            case "carved_rectangle":
                return new CarvedRectangle();
            case "text":
                return new Text();
            case "toggle":
                return new Toggle();
            case "button":
                return new Button();
            case "horizontal_layout":
                return new HorizontalLayout();
            case "vertical_layout":
                return new VerticalLayout();
            case "image":
                return new Image();
            case "item_render":
                return new ItemRender();
            case "mask":
                return new Mask();
            case "progress_bar":
                return new ProgressBar();
            case "scroll_selector":
                return new ScrollSelector();
            case "vertical_scroll":
            case "scroll_view": {
                Class<? extends AbstractLayout> clazz = getLayoutTypeFromJson(json);
                return new VerticalScrollView<>(clazz);
            }
            case "horizontal_scroll": {
                Class<? extends AbstractLayout> clazz = getLayoutTypeFromJson(json);
                return new HorizontalScrollView<>(clazz);
            }
            case "gui_screen":
                return new GuiScreen();
            case "switcher":
                return new Switcher("", "");
            case "grid_layout":
                return new GridLayout(LayoutPriority.VERTICAL);
            case "input":
                return new Input();
            case "drop_down_list":
                return new DropDownList("...", "...");
            case "player_head":
                // Needs a player to exist, for its game profile.
                return new PlayerHead(getPlayer().getGameProfile());
            case "flex":
                return new Flex(LayoutPriority.HORIZONTAL, 100);
            default:
                // Strips the 10-character "component:" prefix, so "component:card" looks up
                // "card", and returns clone() of the registered template. An unregistered id makes
                // getComponent return null and the clone call throw.
                if (type.startsWith("component:")) {
                    type = type.substring(10);
                    return getComponent(type).clone();
                }
                throw new IllegalArgumentException("No component with type " + type);
        }
    }

    private static Class<? extends AbstractLayout<?>> getLayoutTypeFromJson(JsonObject json) {
        // Vertical is the default, used when layoutType is absent and when it holds any value
        // other than horizontal, grid or flex.
        Class<? extends AbstractLayout<?>> clazz = VerticalLayout.class;
        if (json.has("layoutType")) {
            String className = json.get("layoutType").getAsString();
            if (className.equals("horizontal")) {
                clazz = HorizontalLayout.class;
            } else if (className.equals("grid")) {
                clazz = GridLayout.class;
            } else if (className.equals("flex")) {
                clazz = Flex.class;
            }
        }
        return clazz;
    }

    public static void addComponent(String id, AbstractElement<?> element) {
        // A repeated id replaces the earlier template.
        instance.components.put(id, element);
    }

    public static AbstractElement<?> getComponent(String id) {
        return instance.components.get(id);
    }

    public static boolean isDebugLayers() {
        // False whenever no debug screen is set.
        return instance.debugScreen != null && instance.debugScreen.isDebugLayers();
    }

    private void readModName() {
        try (InputStream stream = JavaMod.class.getResourceAsStream("/mod.properties")) {
            assert stream != null;
            Properties prop = new Properties();
            prop.load(stream);
            // If the properties file has no name entry, modName becomes null.
            this.modName = prop.getProperty("name");
        } catch (IOException e) {
            log("Could not read the name of the mod");
            // Rethrowing aborts construction after the message is logged.
            throw new RuntimeException(e);
        }
    }

    private void loadResources() {
        // Both textures are registered under the enginex namespace from files packed in the jar.
        textureManager.loadTextureFromJar("enginex", "textures/drop_down_arrow", "assets/textures/drop_down_arrow.png");
        textureManager.loadTextureFromJar("enginex", "textures/corner", "assets/textures/corner.png");
    }

    private void registerRescaleListeners() {
        // Both a window resize and a GUI scale change recompute the context sizes; the scale
        // handler reads the current resolution from the client API.
        WindowResize.BUS.register(this.listener, (WindowResize e) -> rescale(e.getResolution()), 1);
        ScaleChange.BUS.register(this.listener, (ScaleChange e) -> rescale(clientApi.resolution()), 1);
    }

    private void registerMouseEvent() {
        // Registered at priority 10, while the other listeners here use 1.
        MousePress.BUS.register(this.listener, event -> {
            int mouseButton = event.getButton();

            GuiScreen screen = getCurrentScreen();
            if (event.getState()) {
                // A left press clears focus before any screen or context sees the click.
                if (mouseButton == 0) {
                    hoverController.setFocusedElement(null);
                }
                if (screen != null) {
                    // The open engine screen gets the press first; a true result consumes it and
                    // the contexts are skipped.
                    if (screen.mouseClick(mouseButton)) {
                        return;
                    }
                }
                for (Container context : renderContexts) {
                    if (context.mouseClick(mouseButton)) {
                        return;
                    }
                }
            } else {
                // Releases cannot be consumed: the screen and then every context each receive
                // them.
                if (screen != null) {
                    screen.mouseRelease(mouseButton);
                }
                for (Container context : renderContexts) {
                    context.mouseRelease(mouseButton);
                }
            }
        }, 10);

        MouseWheel.BUS.register(this.listener, event -> {
            int wheel = event.getWheel();
            // The wheel goes to every context, then to the screen, and no handler can stop it.
            for (Container context : renderContexts) {
                context.wheel(wheel);
            }

            if (currentScreen != null) {
                currentScreen.wheel(wheel);
            }
        }, 1);
    }

    private void registerTickListeners() {
        GameTickPre.BUS.register(this.listener, event -> {
            // Each game tick calls preTick on all contexts before it and postTick after it.
            for (Container context : renderContexts) {
                context.preTick();
            }
        }, 1);
        GameTickPost.BUS.register(this.listener, event -> {
            for (Container context : renderContexts) {
                context.postTick();
            }
        }, 1);
    }

    private void registerOtherListeners() {
        registerEvent(TextPaste.class, event -> {
            // Pasted text goes only to the focused element, if there is one.
            AbstractElement<?> element = instance.hoverController.getFocusedElement();
            if (element != null) {
                element.pasteText(event.getText());
            }
        });
    }

    public void rescale(ScaledResolution resolution) {
        // Contexts get twice the scaled size, so a 480 by 270 scaled window gives 960 by 540;
        // world contexts are skipped.
        V3 size = new V3(resolution.getScaledWidth_double() * 2, resolution.getScaledHeight_double() * 2, 0);

        for (Container context : renderContexts) {
            if (context.isWorldContext()) {
                continue;
            }
            // Each context receives size.clone() rather than the one V3 built above.
            context.setSize(size.clone());
        }

        Screen screen = getClientApi().minecraft().currentScreen();
        if (screen != null) {
            // The open game screen is resized in plain scaled units, not doubled.
            screen.setSize(resolution.getScaledWidth(), resolution.getScaledHeight());
        }
    }

    public static Enginex getInstance() {
        return instance;
    }

}
