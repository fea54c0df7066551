/*
 * Draws a game item stack as a UI element. It scales the client's 16-pixel item rendering to the
 * element size and tints it with the element color, faded by the element's absolute alpha. An
 * optional overlay draws the stack count, and an optional tooltip shows the item's tooltip lines
 * while hovered. The item can be set directly, read from JSON or copied from another instance, and
 * render does nothing while it is null.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import dev.welsario.clientapi.item.Item;
import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.item.TooltipFlag;
import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.opengl.RenderHelper;
import dev.welsario.clientapi.render.RenderItem;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.renderer.TooltipData;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

/**
 * Represents an item from the game to render on screen.
 * Useful shortcut to call some GlStateManager functions
 * and drawing item itself, (probably) like in the vanilla game..
 */
public class ItemRender extends AbstractElement<ItemRender> {

  private ItemStack item;

  private boolean renderTooltip;
  private boolean renderOverlay;

  public ItemRender() {
    this(null);
  }

  public ItemRender(ItemStack item) {
    this(item, false, false);
  }

  public ItemRender(ItemStack item, boolean renderOverlay, boolean renderTooltip) {
    this.item = item;

    setRenderOverlay(renderOverlay);
    setRenderTooltip(renderTooltip);
    // The default 16 by 16 size matches the item's native drawing size, so render scales by
    // exactly 1.
    setSize(new V3(16, 16, 16));
    setColor(Palette.WHITE);
  }

  /**
   * @return Current item to render
   */
  public ItemStack getItem() {
    return item;
  }

  /**
   * Allows to change the rendering item
   *
   * @param item new item to render
   * @return self
   */
  public ItemRender setItem(ItemStack item) {
    this.item = item;
    return this;
  }

  public boolean isRenderOverlay() {
    return renderOverlay;
  }

  /**
   * Allows to enable or disable drawing item overlay
   *
   * @return self
   */
  public ItemRender setRenderOverlay(boolean renderOverlay) {
    this.renderOverlay = renderOverlay;
    return this;
  }

  public boolean isRenderTooltip() {
    return renderTooltip;
  }

  /**
   * Allows to enable or disable drawing item tooltip
   *
   * @param renderTooltip should tooltip be renderer
   * @return self
   */
  public ItemRender setRenderTooltip(boolean renderTooltip) {
    // Turning the tooltip on also makes the element interactive; turning it off leaves
    // interactivity as it was.
    this.renderTooltip = renderTooltip;

    if (renderTooltip) {
      setInteractive(true);
    }

    return this;
  }

  @Override
  public void render(double partialTicks, double mouseX, double mouseY) {
    if (item == null) return;

    GlStateManager.pushMatrix();
    // Items draw at 16 pixels, so the size is divided by 16: a 32 by 24 element scales by 2 by
    // 1.5. Depth is not scaled.
    GlStateManager.scale(getSize().getX() / 16, getSize().getY() / 16, 1);

    RenderHelper.enableGUIStandardItemLighting();

    // The color is cloned so that multiplying in the absolute alpha never changes the element's
    // stored color between frames.
    var color = this.color.clone();
    color.setAlphaMultiplier(color.getAlphaMultiplier() * getAbsoluteAlpha());

    int decimalColor = color.getDecimal();
    // The depth test state is saved before enabling it, so afterwards it is turned back off only
    // if it was off before.
    boolean wasDepthEnabled = GL11.glGetBoolean(GL11.GL_DEPTH_TEST);

    GlStateManager.enableDepth();

    GlStateManager.enableBlend();
    GlStateManager.enableRescaleNormal();
    GlStateManager.enableAlpha();

    GlStateManager.blendFunc(770, 771);

    var renderItem = Enginex.getClientApi().renderItem();

    renderItem.renderItemAndEffectIntoGUI(item, 0, 0, decimalColor);

    if (renderOverlay) {
      int count = item.getCount();
      var countText =
          "";

      // Only counts above 1 get a number; from 1000 up the count is floored to thousands with a
      // "К" suffix, so 2500 shows as "2К" and 999 stays "999".
      if (count > 1)
        countText = String.valueOf(count >= 1000 ? (int) Math.floor(count / 1000d) + "К" : count);

      renderItem.renderItemOverlayIntoGUI(Enginex.getClientApi().fontRenderer(), item, 0, 0,
          countText);
    }

    // The matrix is popped before the tooltip is drawn, so the tooltip is not affected by the item
    // scale.
    GlStateManager.popMatrix();

    GlStateManager.disableBlend();
    if (!wasDepthEnabled) {
      GlStateManager.disableDepth();
    }
    RenderHelper.disableStandardItemLighting();

    // The tooltip needs both the flag and the hover state. Its lines come from the item for the
    // current player with the normal tooltip flag.
    if (renderTooltip && isHover) {
      var tooltipData = TooltipData.builder()
          .lines(item.getTooltip(Enginex.getPlayer(), TooltipFlag.NORMAL))
          .build();

      Enginex.getCustomTooltip().render(tooltipData);
    }
  }

  @Override
  public void parseFromJson(JsonObject json) {
    // The item object must carry integer id, count and metadata values, which build the stack
    // through Item.of and ItemStack.of.
    if (json.has("item")) {
      var itemJson = json.get("item").getAsJsonObject();
      var itemStack =
          ItemStack.of(Item.of(itemJson.get("id").getAsInt()), itemJson.get("count").getAsInt(),
              itemJson.get("metadata").getAsInt());

      setItem(itemStack);
    }
    if (json.has("renderTooltip")) setRenderTooltip(json.get("renderTooltip").getAsBoolean());
    if (json.has("renderOverlay")) setRenderOverlay(json.get("renderOverlay").getAsBoolean());
    super.parseFromJson(json);
  }

  @Override
  public ItemRender copy(ItemRender element) {
    super.copy(element);
    // The stack is copied rather than shared, so changing the copy's stack leaves this element's
    // stack untouched.
    element.setItem(getItem() != null ? getItem().copy() : null)
        .setRenderOverlay(isRenderOverlay())
        .setRenderTooltip(isRenderTooltip());
    return element;
  }

  @Override
  public ItemRender clone() {
    return copy(new ItemRender());
  }
}
