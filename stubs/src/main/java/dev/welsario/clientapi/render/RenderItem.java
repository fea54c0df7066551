// Stand-in for the game client: the item renderer; it draws nothing.
package dev.welsario.clientapi.render;

import dev.welsario.clientapi.item.ItemStack;

public class RenderItem {

    public void renderItemAndEffectIntoGUI(ItemStack stack, int x, int y, int argb) {
    }

    public void renderItemOverlayIntoGUI(FontRenderer fontRenderer, ItemStack stack, int x, int y, String text) {
    }
}
