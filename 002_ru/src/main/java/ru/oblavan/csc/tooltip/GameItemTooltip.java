/*
 * Draws the tooltip for items tagged as game items: a title, price, attributes, a skill block,
 * recipe icons and details inside one panel on the post-render overlay. The element tree is built
 * once in the constructor and reused. Each render call rewrites the texts from the item's tag,
 * shows or hides the optional parts, sizes the panel and header, then places the panel near the
 * mouse inside the overlay. The panel switches itself off after every draw, so it stays visible
 * only while render keeps being called.
 */
package ru.oblavan.csc.tooltip;

import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.nbt.NBTTagCompound;
import dev.welsario.clientapi.nbt.NBTTagList;
import dev.welsario.clientapi.opengl.GlStateManager;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.renderer.contexts.PostOverlay;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;
import ru.oblavan.i18n.I18n;

public class GameItemTooltip {

    // Panel
    private final Mask panel = new Mask();

    // Tooltip header
    private final VerticalLayout layout;
    private final CarvedRectangle headerPanel;
    private final Text titleText;
    private final Text priceText;

    // Tooltip itself
    private final Text attributeText;
    private final SkillContainer skillContainer;
    private final CraftContainer craftContainer;
    private final Text detailsText;

    public GameItemTooltip() {
        this.panel.setOutline(2)
                .setCarveSize(4)
                .setSize(new V3(26, 26, 0))
                .setColor(Palette.GREY_DARK).setEnabled(false);
        this.panel.setOutlineColor(Palette.GREY_MIDDLE);
        // The panel is attached to the shared overlay once and starts disabled, so nothing shows
        // until render enables it.
        PostOverlay.get().addChild(this.panel);

        // Panel for title and price
        this.headerPanel = new CarvedRectangle();
        this.headerPanel
                .setOutline(2)
                .setCarveSize(4)
                .setSize(new V3(26, 13, 0))
                .setColor(Palette.GREY_MIDDLE)
                .setOriginAndAlign(Relative.TOP_LEFT);
        this.panel.addChild(this.headerPanel);

        // Craft container
        this.craftContainer = new CraftContainer();
        this.craftContainer.setOriginAndAlign(Relative.TOP_RIGHT);
        this.craftContainer.setPos(new V3(-10, 10));
        this.panel.addChild(this.craftContainer);

        this.layout = new VerticalLayout(14);
        this.layout.setPos(new V3(10, 10));
        // The layout sits inside the header panel, so title, price and all content below share one
        // column offset 10 from its top-left corner.
        this.headerPanel.addChild(this.layout);

        this.titleText = new Text().setShadow(true).setLineHeight(24);
        this.titleText.setScale(new V3(1.3D, 1.3D));
        this.layout.addChild(this.titleText);

        this.priceText = new Text().setShadow(true).setLineHeight(24);
        this.layout.addChild(this.priceText);

        this.attributeText = new Text().setLineHeight(21);
        this.attributeText.setPos(new V3(0, 8));
        this.layout.addChild(this.attributeText);

        this.skillContainer = new SkillContainer(this.panel);
        this.skillContainer.setPos(new V3(0, 10));
        this.layout.addChild(this.skillContainer);

        this.detailsText = new Text().setLineHeight(21);
        this.detailsText.setPos(new V3(0, 8));
        this.layout.addChild(this.detailsText);

        // Depth testing and lighting are turned off just before the panel draws so it paints over
        // the scene, and depth is turned back on after the draw.
        this.panel.onPreRender(element -> {
                GlStateManager.disableDepth();
                GlStateManager.disableLighting();
        });

        this.panel.onPostRender(element -> {
            GlStateManager.enableDepth();
            // Only render enables the panel again, so the tooltip disappears in the first frame
            // after render stops being called.
            element.setEnabled(false);
        });
    }

    public void render(ItemStack itemStack) {
        // The tag is used without a null check, so callers must pass an item that has one;
        // TooltipHandler checks this before calling.
        NBTTagCompound tagCompound = itemStack.getTagCompound();
        String displayName = itemStack.getDisplayName();

        this.titleText.setValue(displayName);
        List<String> priceTextValues = new ArrayList<>(2);

        // With both keys the price reads as cCPrice followed by cPrice in brackets, e.g. 80 and
        // 100 give "80 (100)". With only cPrice it is the bare number, and without cPrice no price
        // line is added even if cCPrice exists.
        if (tagCompound.hasKey("cPrice")) {
            String priceAmount;

            if (tagCompound.hasKey("cCPrice")) {
                priceAmount = tagCompound.getInteger("cCPrice") + " (" + tagCompound.getInteger
                        ("cPrice") + ")";
            } else {
                priceAmount = String.valueOf(tagCompound.getInteger("cPrice"));
            }

            priceTextValues.add("\uE03C " + priceAmount);
        }

        if (tagCompound.hasKey("cCount")) {
            priceTextValues.add(tagCompound.getString("cCount"));
        }

        // priceText gets one line per collected entry, at most two, and is hidden when there are
        // none.
        if (!priceTextValues.isEmpty()) {
            this.priceText.setEnabled(true);
            this.priceText.setValue(priceTextValues.toArray(new String[0]));
        } else {
            this.priceText.setEnabled(false);
        }

        if (tagCompound.hasKey("cAttributes")) {
            NBTTagList attributeList = tagCompound.getList("cAttributes", 8);
            String[] attributes = new String[attributeList.size()];

            for (int i = 0; i < attributeList.size(); i++) {
                attributes[i] = attributeList.getString(i);
            }

            this.attributeText.setValue(attributes);
            this.attributeText.setEnabled(true);
        } else {
            this.attributeText.setEnabled(false);
        }

        if (tagCompound.hasKey("cCraft")) {
            NBTTagList craftList = tagCompound.getList("cCraft", 8);
            List<String> icons = new ArrayList<>(craftList.size());

            for (int i = 0; i < craftList.size(); i++) {
                icons.add(craftList.getString(i));
            }

            this.craftContainer.setCraftIcons(icons);
            this.craftContainer.setEnabled(true);
        } else {
            this.craftContainer.setEnabled(false);
        }

        // Adjusting tooltip width and height to fit title and price
        double maxWidth = (this.titleText.getSize().getX() * this.titleText.getScale().getX()) + 25 + 10;
        // Height of the header content: the scaled title, the layout spacing of 14, then the price
        // text.
        double titleTextHeight = (this.titleText.getSize().getY() * this.titleText.getScale().getY()) +
                this.layout.getSpacing() + this.priceText.getSize().getY();

        if (this.craftContainer.isEnabled()) {
            // 20 is offset from right side of tooltip
            maxWidth += this.craftContainer.getSize().getX() + 20 ;
        }

        // 380 is the minium width of the tooltip
        maxWidth = Math.max(maxWidth, 380);

        V3 layoutSize = this.layout.getSize();

        if (tagCompound.hasKey("cAbility")) {
            String ability = tagCompound.getString("cAbility");
            this.skillContainer.setType(tagCompound.getBoolean("cAbilityActive"));
            this.skillContainer.setText(ability, maxWidth);
            this.skillContainer.setEnabled(true);
        } else {
            this.skillContainer.setEnabled(false);
        }

        // A cooldown shows only while the skill block is shown; without a skill it stays hidden
        // even if cCooldown is set.
        if (this.skillContainer.isEnabled() && tagCompound.hasKey("cCooldown")) {
            this.skillContainer.setCooldown(tagCompound.getInteger("cCooldown"));
        } else {
            this.skillContainer.disableCooldown();
        }

        if (tagCompound.hasKey("cDetails")) {
            // Only left Shift is checked: held, the full details show; released, a localized hint
            // line shows instead.
            boolean isShiftDown = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT);
            this.detailsText.setAutoSkip(maxWidth);

            if (isShiftDown) {
                String value = tagCompound.getString("cDetails");
                this.detailsText.setValue(value);
                // Line height grows by 1.1 per extra line: three lines give 18 + 2 * 1.1 = 20.2.
                this.detailsText.setLineHeight(18D + ((value.split("\n").length - 1) * 1.1D));
            } else {
                this.detailsText.setValue(I18n.of("csc.game.item.details.more"));
                this.detailsText.setLineHeight(18);
            }

            this.detailsText.setEnabled(true);
        } else {
            this.detailsText.setEnabled(false);
        }

        // Panel size is the layout size plus padding around it
        if (this.skillContainer.isEnabled()) {
            // handleSize runs after setText, so the skill block is sized from its new text.
            this.skillContainer.handleSize(maxWidth);
            // Width is the larger of layout width and maxWidth, plus 20; height is the larger of
            // layout height and header content height, plus 34.
            this.panel.getSize().setX(Math.max(layoutSize.getX(), maxWidth) + 20)
                    .setY(Math.max(layoutSize.getY(), titleTextHeight) + 20 + 14);
        } else {
            this.panel.getSize().setX(Math.max(layoutSize.getX(), maxWidth) + 20)
                    .setY(Math.max(layoutSize.getY(), titleTextHeight) + 20 + 14);
        }

        // The header spans the whole panel width and is 14 taller than the title and price block.
        this.headerPanel.setSize(this.panel.getSize().clone().setY(titleTextHeight + 14));

        V3 mouse = SimpleDrawer.getMousePos();
        AbstractElement overlay = PostOverlay.get();
        GuiScreen guiScreen = Enginex.getCurrentScreen();

        if (guiScreen != null) {
            // With a screen open the panel takes twice that screen's scale; with none it is drawn
            // at scale 1.
            this.panel.setScale(guiScreen.getScale().clone().multiply(2));
        } else {
            this.panel.setScale(new V3(1.0D, 1.0D, 1.0D));
        }

        this.panel.setPos(mouse.multiply(2).add(this.panel.getScale().clone().multiply(new V3(24, -24))));

        V3 pos = this.panel.getPos();
        V3 size = this.panel.getSize().clone().multiply(this.panel.getScale());

        // Near the right edge the panel flips to the cursor's left. With scale 1, x 1024, width
        // 400 and overlay width 1280: 1024 + 400 + 8 > 1280, so x becomes 1024 - 448 = 576 and the
        // right edge sits 24 left of the cursor.
        if (pos.getX() + size.getX() + 8 > overlay.getSize().getX()) {
            pos.subtract(size.getX() + 48 * this.panel.getScale().getX(), 0, 0);
        }

        // Both axes are then clamped to an 8-unit margin; if the panel is larger than the overlay,
        // the lower bound of 8 wins.
        V3 maxPos = overlay.getSize().clone().subtract(size).subtract(8, 8, 0);
        pos.setX(Math.max(Math.min(pos.getX(), maxPos.getX()), 8))
                .setY(Math.max(Math.min(pos.getY(), maxPos.getY()), 8));

        this.panel.setEnabled(true);
    }

}
