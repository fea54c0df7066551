/*
 * Draws the ability block of the item tooltip: a green carved rectangle with a tinted header
 * strip, an active or passive label, an optional cooldown on the right and the ability text below.
 * The owner sets type, text and cooldown first, then calls handleSize so the block's size follows
 * the new text.
 */
package ru.oblavan.csc.tooltip;

import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class SkillContainer extends CarvedRectangle {

    private final Mask parentRectangle;
    private final Text text;
    private final VerticalLayout layout;

    private final CarvedRectangle header;
    private final Text headerText;
    private final Text cooldownText;

    public SkillContainer(Mask parentRectangle) {
        this.parentRectangle = parentRectangle;
        this.setColor(Palette.GREEN_MIDDLE);

        this.header = new CarvedRectangle();
        this.header.setCarveCorners(true, true, false, false).setColor(Palette.GREEN.alpha(0.56));
        this.addChild(this.header);

        this.layout = new VerticalLayout(14);
        this.addChild(this.layout);

        this.headerText = new Text();
        this.headerText.setShadow(true);
        // The label sits in the layout rather than the header, so the layout height that
        // handleSize reads includes it.
        this.headerText.setOriginAndAlign(Relative.TOP_LEFT);
        this.headerText.setPos(new V3(11, 7));
        this.layout.addChild(this.headerText);

        this.cooldownText = new Text("");
        this.cooldownText.setShadow(true);
        this.cooldownText.setOriginAndAlign(Relative.TOP_RIGHT);
        this.cooldownText.setPos(new V3(-11, 7));
        // The cooldown is placed in the header, aligned to its top right and 11 in from the edge.
        this.header.addChild(this.cooldownText);

        this.text = new Text("").setShadow(true).setLineHeight(15);
        this.text.setPos(new V3(11, 6));
        this.layout.addChild(this.text);
    }

    public void handleSize(double maxWidth) {
        // The block is as wide as maxWidth, or its text width plus 20 if that is larger, and as
        // tall as the layout plus 20. The header takes the same width and the label's line height
        // plus 14.
        this.getSize().setX(Math.max(maxWidth, this.text.getSize().getX() + 20)).setY(this.layout.getSize().getY() + 20);
        this.header.getSize().setX(this.getSize().getX()).setY(this.headerText.getLineHeight() + 14);
    }

    public void setType(boolean isActive) {
        if (isActive) {
            this.headerText.setValue("\uE3BB Активная");
        } else {
            this.headerText.setValue("\uE3BC Пассивная");
        }
    }

    public void setText(String value, double maxWidth) {
        this.text.setValue(value);
        // Line height adds 1.1 per extra line, so two lines give 19.1.
        this.text.setLineHeight(18D + ((value.split("\n").length - 1) * 1.1D));
        this.text.setAutoSkip(maxWidth);
    }

    public void setCooldown(int cooldown) {
        this.cooldownText.setEnabled(true);
        this.cooldownText.setValue("\uE0C2 " + cooldown);
    }

    public void disableCooldown() {
        this.cooldownText.setEnabled(false);
    }

}
