// Stand-in for the game client: the client's services as a mod reaches them.
package dev.welsario.clientapi;

import dev.welsario.clientapi.game.Minecraft;
import dev.welsario.clientapi.network.ClientConnection;
import dev.welsario.clientapi.potion.PotionRegistry;
import dev.welsario.clientapi.render.FontRenderer;
import dev.welsario.clientapi.render.Framebuffer;
import dev.welsario.clientapi.render.OverlayRenderer;
import dev.welsario.clientapi.render.RenderItem;
import dev.welsario.clientapi.render.ScaledResolution;
import dev.welsario.clientapi.render.Tessellator;
import dev.welsario.clientapi.settings.SettingsManager;
import dev.welsario.clientapi.sound.SoundHandler;
import dev.welsario.clientapi.texture.RenderEngine;

public class ClientApi {

    private final Minecraft minecraft = new Minecraft();
    private final ClientConnection clientConnection = new ClientConnection();
    private final SettingsManager settingsManager = new SettingsManager();
    private final RenderEngine renderEngine = new RenderEngine();
    private final Tessellator tessellator = new Tessellator();
    private final Framebuffer framebuffer = new Framebuffer();
    private final FontRenderer fontRenderer = new FontRenderer();
    private final RenderItem renderItem = new RenderItem();
    private final OverlayRenderer overlayRenderer = new OverlayRenderer();
    private final SoundHandler soundHandler = new SoundHandler();
    private final PotionRegistry potionRegistry = new PotionRegistry();

    public Minecraft minecraft() {
        return minecraft;
    }

    public ClientConnection clientConnection() {
        return clientConnection;
    }

    /**
     * @return the resolution of the current display size and GUI scale setting
     */
    public ScaledResolution resolution() {
        return new ScaledResolution(minecraft.getDisplayWidth(), minecraft.getDisplayHeight(), settingsManager.getGuiScale());
    }

    public SettingsManager settingsManager() {
        return settingsManager;
    }

    public RenderEngine renderEngine() {
        return renderEngine;
    }

    public Tessellator tessellator() {
        return tessellator;
    }

    public Framebuffer framebuffer() {
        return framebuffer;
    }

    public FontRenderer fontRenderer() {
        return fontRenderer;
    }

    public RenderItem renderItem() {
        return renderItem;
    }

    public OverlayRenderer overlayRenderer() {
        return overlayRenderer;
    }

    public SoundHandler soundHandler() {
        return soundHandler;
    }

    public PotionRegistry potionRegistry() {
        return potionRegistry;
    }
}
