/*
 * Sets the contract for shop panels that hold item buttons by id and category, filter them by a
 * search string and supply a help text key, with searchInItem as their shared matching rule.
 */
package ru.oblavan.csc.shop;

import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.item.TooltipFlag;

import java.util.List;

import ru.oblavan.csc.mod.shop.ItemType;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.ItemRender;

public interface ItemContainer {

    ItemRender getItem(String id);

    void addItem(String id, Button element, ItemRender render, ItemType type);

    void clear();

    AbstractElement setEnabled(boolean enabled);

    void applySearch(String text);

    default boolean searchInItem(ItemStack itemStack, String text) {
        // Matches case-insensitively as a substring against every tooltip line built for the
        // current player, e.g. "sword" matches a line "Iron Sword"; an empty search matches any
        // item with at least one line.
        text = text.toLowerCase();
        List<String> tooltip = itemStack.getTooltip(Enginex.getPlayer(), TooltipFlag.NORMAL);
        for (String line : tooltip) {
            if (line.toLowerCase().contains(text))
                return true;
        }
        return false;
    }

    String getInfoText();

}
