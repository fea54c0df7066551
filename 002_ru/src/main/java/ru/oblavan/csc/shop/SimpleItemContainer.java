/*
 * Shows a container's items as a scrollable grid of nine columns and keeps a map from item id to
 * render, so `updateItem` can replace a single item. `applySearch` toggles each button's
 * visibility according to whether its item matches, and `getInfoText` returns the string given at
 * construction, which the screen shows as the info tooltip.
 */
package ru.oblavan.csc.shop;

import dev.welsario.clientapi.item.ItemStack;

import java.util.HashMap;
import java.util.Map;

import ru.oblavan.csc.mod.shop.ItemType;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.GridLayout;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.element.VerticalScrollView;
import ru.oblavan.enginex.util.LayoutPriority;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

public class SimpleItemContainer extends CarvedRectangle implements ItemContainer {

    /**
     * Maps each item id to its render. A repeated id overwrites the map entry, while both buttons
     * stay in the grid.
     */
    private final Map<String, ItemRender> itemRenderMap = new HashMap<>();

    private final VerticalScrollView<GridLayout> scroll;

    private final String infoText;

    public SimpleItemContainer(String infoText) {
        this.infoText = infoText;

        setColor(Palette.GREY_DARK.alpha(0.62));
        setSize(new V3(726, 378));

        scroll = new VerticalScrollView<>(GridLayout.class);
        // The view is inset 14 on every side vertically: 14 + 350 + 14 = 378, the container's
        // height.
        scroll.setPos(new V3(14, 14)).setSize(new V3(689, 350)).setColor(Palette.GREY.alpha(0.62));
        scroll.getBar().getSize().setX(4);
        scroll.getHandle().getSize().setX(4);

        super.addChild(scroll);

        final GridLayout layout = scroll.getLayout();
        layout.setPriority(LayoutPriority.HORIZONTAL).setColumns(9).setSpacing(14);
    }

    @Override
    public ItemRender getItem(String id) {
        return itemRenderMap.get(id);
    }

    @Override
    public void addItem(String id, Button element, ItemRender render, ItemType type) {
        // `type` is not used here; the button goes into the grid and its render is stored under
        // `id`.
        scroll.addChild(element);
        itemRenderMap.put(id, render);
    }

    @Override
    public void clear() {
        // The grid and the map are emptied together so that lookups never return a render that has
        // been removed.
        scroll.clearChilds();
        itemRenderMap.clear();
    }

    @Override
    public void applySearch(String search) {
        for (AbstractElement element : scroll.getChilds()) {
            // This expects each child to be a button built like `buildItem`'s, with its
            // `ItemRender` at child index 1; a non-matching button is disabled, not removed.
            final ItemStack item = ((ItemRender) element.getChilds().get(1)).getItem();
            element.setEnabled(searchInItem(item, search));
        }
    }

    @Override
    public String getInfoText() {
        return infoText;
    }
}
