/*
 * Replaces every item tooltip. The engine's own custom tooltip is switched off, each tooltip
 * render event is cancelled, and the item is drawn by one of two tooltip objects held here. Items
 * whose tag has cType "custom" get the game item tooltip. Items without a tag, or with another
 * type, get their normal tooltip lines in the held CustomTooltip.
 */
package ru.oblavan.csc.tooltip;

import dev.welsario.clientapi.event.render.ItemTooltipRender;
import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.item.TooltipFlag;
import dev.welsario.clientapi.nbt.NBTTagCompound;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.renderer.CustomTooltip;

public class TooltipHandler {

    private final GameItemTooltip gameItemTooltip = new GameItemTooltip();
    private final CustomTooltip customTooltip = new CustomTooltip();

    public TooltipHandler() {
        Enginex.getCustomTooltip().setEnableCustomTooltip(false);

        Enginex.registerEvent(ItemTooltipRender.class, event -> {
            event.setCancelled(true);
            this.render(event.getStack());
        });
    }

    public void render(ItemStack itemStack) {
        NBTTagCompound tagCompound = itemStack.getTagCompound();

        // This check must come first, because the game item tooltip reads the tag without checking
        // for null.
        if (tagCompound == null) {
            this.customTooltip.render(itemStack.getTooltip(Enginex.getPlayer(), TooltipFlag.NORMAL));
            return;
        }

        String type = tagCompound.getString("cType");

        if (type.equals("custom")) {
            this.gameItemTooltip.render(itemStack);
        } else {
            this.customTooltip.render(itemStack.getTooltip(Enginex.getPlayer(), TooltipFlag.NORMAL));
        }
    }

    public CustomTooltip getCustom() {
        return this.customTooltip;
    }

}
