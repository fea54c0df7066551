/*
 * Defines an 80 by 80 button holding a centered 64 by 64 item render that shows its own tooltip;
 * the button is transparent until hovered or marked selected, and makes no click sound of its own.
 */
package ru.oblavan.csc.selectitem;

import dev.welsario.clientapi.item.ItemStack;

import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class ItemButton extends Button {

    public ItemButton(ItemStack itemStack) {
        setSize(new V3(80, 80));

        setColor(Palette.GREY_MIDDLE.alpha(0));
        setHoverColor(Palette.GREY.alpha(0.64));

        setPlaySound(false);

        ItemRender render = new ItemRender(itemStack);

        render.setRenderTooltip(true)
                .setSize(new V3(64, 64))
                .setOriginAndAlign(Relative.CENTER);
        addChild(render);
    }

    @Override
    public void updateHoverState(double mouseX, double mouseY, boolean isInteractive) {
        // Hover needs this button's own interactive flag, the caller's flag and the pointer inside
        // its 2D bounds, all at once.
        setHoverState(this.isInteractive() && isInteractive && getHover2d(mouseX, mouseY));
    }

    public void setSelectElement(boolean isSelect) {
        if (isSelect) {
            setColor(Palette.GREEN.alpha(0.64));
        } else {
            setColor(Palette.GREY_MIDDLE.alpha(0));
            setHoverColor(Palette.GREY.alpha(0.64));
        }
    }

}
