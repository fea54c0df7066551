/*
 * A 48-unit slot shows one item icon at 32 units, with a tinted overlay over the icon when the
 * item's tag compound holds the key "heavy". Hovering blends the slot from its base color toward a
 * hover color and scales it up by 2.5%. While hovered, each pre-render pass also draws the game
 * tooltip for the item. The setColor override records both colors that the hover animation reads,
 * so it must run before any hover; the constructor calls it first.
 */
package ru.oblavan.csc.bet;

import dev.welsario.clientapi.item.ItemStack;

import ru.oblavan.csc.GameMod;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.element.Rectangle;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class Slot extends CarvedRectangle {

    private Rectangle heavyOverlay;
    private ItemRender itemRender;
    private Color baseColor, hoverColor;

    public Slot() {
        setOrigin(Relative.CENTER);
        setSize(new V3(48, 48, 48));
        setColor(Palette.GREY_MIDDLE.alpha(0.28));

        itemRender = new ItemRender();
        itemRender.setRenderTooltip(true)
                  .setRenderOverlay(true)
                  .setOrigin(Relative.CENTER)
                  .setAlign(Relative.CENTER)
                  .setInteractive(false)
                  .setSize(new V3(32, 32, 32));

        // red overlay, shown for items tagged "heavy"
        heavyOverlay = new Rectangle();
        // Sized from the item render, so the overlay covers only the 32-unit icon and not the
        // whole slot; it starts disabled until setItem finds the tag.
        heavyOverlay.setOriginAndAlign(Relative.CENTER)
                 .setInteractive(false)
                 .setSize(itemRender.getSize())
                 .setEnabled(false)
                 .setColor(Palette.RED_LIGHT.getColor().alpha(0.22));

        addChild(itemRender);
        addChild(heavyOverlay);

        onHover((element, isHover) -> {
            if (isHover) {
                Animation.play(element, "interactive", 0.1, (e, progress) -> {
                    // Forward blend: progress 0 gives the base color and scale 1, progress 1 gives
                    // the hover color and scale 1.025.
                    element.getColor().set(baseColor.progressTo(hoverColor, progress));
                    element.getScale().set(1 + 0.025 * progress);
                });
            } else {
                Animation.play(element, "interactive", 0.1, (e, progress) -> {
                    // Reverse runs with 1 - progress, so it goes from the hover color back to the
                    // base color; the scale drops from 1.025 to 1, e.g. 1.015 at progress 0.4.
                    element.getColor().set(baseColor.progressTo(hoverColor, 1 - progress));
                    element.getScale().set(1.025 - 0.025 * progress);
                });
            }
        });
        onPreRender(element -> {
            // The tooltip is drawn only while hovered and only when setItem left an item in the
            // render.
            if (isHover && itemRender.getItem() != null) {
                GameMod.getTooltip().render(itemRender.getItem());
            }
        });
    }

    @Override
    public CarvedRectangle setColor(final Color color) {
        // A copy is kept as the fixed start of the hover blend, and the hover color is derived
        // from that copy.
        baseColor = color.clone();
        hoverColor = Palette.getHoverColor(baseColor);
        return super.setColor(color);
    }

    public void setItem(ItemStack stack) {
        // Any null step (no stack, no tag compound, no key) disables the overlay, so replacing a
        // heavy item clears it.
        heavyOverlay.setEnabled(stack != null && stack.getTagCompound() != null && stack.getTagCompound().hasKey("heavy"));
        // A stack whose item is null is passed as null, so the slot shows nothing for it; a null
        // stack stays null.
        itemRender.setItem(stack != null && stack.getItem() == null ? null : stack);
    }

}
