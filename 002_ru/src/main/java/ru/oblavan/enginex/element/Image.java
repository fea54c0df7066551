/*
 * Draws either a single font glyph or a region of a texture, scaled to the element size. A nonzero
 * icon character wins over the texture when rendering. getTexture reports whichever one is set as
 * a string, and copy and JSON both go back through setTexture(String), which picks the form by
 * length. Nothing is drawn once the combined alpha falls to 0.05 or below.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.render.FontRenderer;
import dev.welsario.clientapi.resource.ResourceLocation;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.V3;

public class Image extends AbstractElement<Image> {
    protected ResourceLocation texture;
    /**
     * The '\0' character means no glyph; any other value makes render draw the glyph instead of
     * the texture.
     */
    protected char icon;
    protected V3 uv = new V3();
    /**
     * Null until set, or until the first textured draw fills it from the element size.
     */
    protected V3 textureSize;

    public Image() {
    }

    public Image(String texture) {
        setTexture(texture);
    }

    public Image(ResourceLocation texture) {
        this.texture = texture;
    }

    public String getTexture() {
        // Glyph first, then namespace:path, else an empty string, the same forms
        // setTexture(String) accepts.
        return icon != '\0' ? String.valueOf(icon) : (texture != null ? (texture.getNamespace() + ":" + texture.getPath()) : "");
    }

    public Image setTexture(ResourceLocation texture) {
        // Clears the glyph so this texture is the one drawn.
        setTexture('\0');
        this.texture = texture;
        return this;
    }

    public Image setTexture(String texture) {
        // A one-character string is taken as a glyph, not as a resource path; an empty one sets
        // neither.
        if (texture.isEmpty()) return setTexture((ResourceLocation) null);
        if (texture.length() == 1) return setTexture(texture.charAt(0));
        return setTexture(ResourceLocation.of(texture));
    }

    /**
     * Leaves any texture in place; render ignores it while the glyph is nonzero.
     */
    public Image setTexture(char icon) {
        this.icon = icon;
        return this;
    }

    public V3 getUV() {
        return uv;
    }

    public Image setUV(V3 uv) {
        this.uv = uv;
        return this;
    }

    public V3 getTextureSize() {
        return textureSize;
    }

    public Image setTextureSize(V3 textureSize) {
        this.textureSize = textureSize;
        return this;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        // Product of the color alpha, its multiplier and the absolute alpha; for example 0.5 * 1 *
        // 0.1 = 0.05 skips drawing.
        if (color.getA() * color.getAlphaMultiplier() * getAbsoluteAlpha() <= 0.05) return;

        if (icon != '\0') {
            applyColor();
            FontRenderer fontRenderer = Enginex.getClientApi().fontRenderer();
            // The absolute alpha is folded into the packed color, because the glyph is drawn by
            // the font renderer from that value alone.
            int decimalColor = color.clone().setA(color.getA() * getAbsoluteAlpha()).getDecimal();
            GlStateManager.enableBlend();
            GlStateManager.tryBlendFuncSeparate(770, 771, 1, 771);
            GlStateManager.pushMatrix();
            GlStateManager.scale(2, 2, 2);
            GlStateManager.translate(0, 0.5D, 0);
            // The glyph is doubled and then scaled by height over 16, so a 32-high element draws
            // it at four times the font size.
            double scale = size.getY() / 16;
            GlStateManager.scale(scale, scale, scale);
            fontRenderer.drawString(String.valueOf(icon), 0, 0, decimalColor, false);
            GlStateManager.popMatrix();
            GlStateManager.disableBlend();
            // Resets the GL color to white so later draws are not tinted.
            GlStateManager.color(1f, 1f, 1f, 1f);
            return;
        }

        if (texture == null) return;
        texture = ResourceLocation.of(texture.getNamespace(), texture.getPath());
        Enginex.getClientApi().renderEngine().bindTexture(texture);
        // Taken from the size on the first draw only; later size changes do not update it.
        if (textureSize == null) textureSize = getSize().clone();
        applyColor();
        GlStateManager.enableBlend();
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 771);
        // Width and height are truncated to whole units for the draw.
        SimpleDrawer.drawModalRectWithCustomSizedTexture(0, 0, (float) uv.getX(), (float) uv.getY(),
                (int) size.getX(), (int) size.getY(), (float) textureSize.getX(), (float) textureSize.getY());
        GlStateManager.disableBlend();
        GlStateManager.color(1f, 1f, 1f, 1f);
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("texture")) setTexture(json.get("texture").getAsString());
        if (json.has("uv")) setUV(V3.parseFromJson(json.get("uv")));
        if (json.has("textureSize")) setTextureSize(V3.parseFromJson(json.get("textureSize")));
        super.parseFromJson(json);
    }

    @Override
    public Image copy(Image element) {
        super.copy(element);
        // Goes through the string form: a glyph stays a glyph, a texture is rebuilt from
        // namespace:path, and a null texture size stays null.
        element.setTexture(getTexture())
                .setUV(getUV().clone())
                .setTextureSize(getTextureSize() == null ? null : getTextureSize().clone());
        return element;
    }

    @Override
    public Image clone() {
        return copy(new Image());
    }
}
