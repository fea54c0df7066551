/*
 * Draws a player's head from a GameProfile through the client's overlay renderer at the element
 * origin. The head is sized by the element width and height truncated to whole pixels, 32 by 32 by
 * default. A null profile draws nothing, and copy gives the target the same profile object rather
 * than a duplicate.
 */
package ru.oblavan.enginex.element;

import com.mojang.authlib.GameProfile;

import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.render.OverlayRenderer;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.V3;

/**
 * Draws the player head from given profile
 */
public class PlayerHead extends AbstractElement<PlayerHead> {

  private GameProfile gameProfile;

  public PlayerHead(GameProfile gameProfile) {
    this.gameProfile = gameProfile;
    setSize(new V3(32, 32));
  }

  public GameProfile getGameProfile() {
    return gameProfile;
  }

  public PlayerHead setGameProfile(GameProfile gameProfile) {
    this.gameProfile = gameProfile;
    return this;
  }

  @Override
  public void render(double partialTicks, double mouseX, double mouseY) {
    if (gameProfile == null)
      return;

    applyColor();

    OverlayRenderer overlayRenderer = Enginex.getClientApi().overlayRenderer();
    overlayRenderer.drawPlayerHead(0, 0, (int) size.getX(), (int) size.getY(), gameProfile);
    GlStateManager.disableBlend();
  }

  @Override
  public PlayerHead copy(PlayerHead element) {
    super.copy(element);
    element.setGameProfile(getGameProfile());
    return element;
  }

  @Override
  public PlayerHead clone() {
    // A head with no profile is created first and then filled in by copy.
    return copy(new PlayerHead(null));
  }
}
