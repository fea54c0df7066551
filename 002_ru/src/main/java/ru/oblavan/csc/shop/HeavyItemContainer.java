/*
 * Lays out shop items in four coloured categories side by side. Each category has a background
 * column with its label and a coloured block, plus a grid in a shared vertical scroll view where
 * the item buttons go; categories maps each item type to its grid and colour. Every grid ends with
 * two empty 64 by 64 placeholders, which addItem inserts before and clear keeps. itemRenderMap
 * lets renders be found again by item id.
 */
package ru.oblavan.csc.shop;

import dev.welsario.clientapi.item.ItemStack;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import ru.oblavan.csc.mod.shop.ItemType;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.GridLayout;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.element.VerticalScrollView;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.LayoutPriority;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

public class HeavyItemContainer extends Container implements ItemContainer {


    private final HorizontalLayout backgroundLayout;
    private final VerticalScrollView<HorizontalLayout> scroll;
    /**
     * EnumMap iterates in the declaration order of ItemType, which sets the order in which search
     * and clear visit the categories.
     */
    private final Map<ItemType, CategoryData> categories = new EnumMap<>(ItemType.class);
    private final Map<String, ItemRender> itemRenderMap = new HashMap<>();

    public HeavyItemContainer() {
        setSize(new V3(726, 378));
        backgroundLayout = new HorizontalLayout(14);
        super.addChild(backgroundLayout);

        scroll = new VerticalScrollView<>(HorizontalLayout.class);
        scroll.setSize(new V3(714, 378)).setColor(Palette.GREY.alpha(0.62));
        // The scroll starts 24 lower, below the row of category labels, and its bar and handle are
        // made 4 wide.
        scroll.setPos(new V3(0, 24));
        scroll.getBar().getPos().setX(8);
        scroll.getBar().getSize().setX(4);
        scroll.getHandle().getSize().setX(4);
        scroll.getLayout().setSpacing(14);
        super.addChild(scroll);

        addCategory(ItemType.Damage, "\ue145 Урон", Palette.RED_DARK.getColor());
        addCategory(ItemType.Magic, "\ue1ff Магия", Palette.BLUE_DARK.getColor());
        addCategory(ItemType.Health, "\ue19a Живучесть", Palette.GREEN_DARK.getColor());
        addCategory(ItemType.Support, "\ue14d Поддержка", Palette.YELLOW_DARK.getColor());
    }

    private void addCategory(ItemType type, String name, Color color) {
        VerticalLayout layout = new VerticalLayout(8);
        Text text = new Text(name);
        layout.addChild(text);
        CarvedRectangle rectangle = new CarvedRectangle();
        rectangle.setSize(new V3(168, 378)).setColor(color);
        layout.addChild(rectangle);
        backgroundLayout.addChild(layout);
        // Grids are added to the scroll in the same order as the background columns are added to
        // their layout.
        GridLayout scrollChild = new GridLayout(LayoutPriority.HORIZONTAL, -1, 2, 12);
        scrollChild.setInset(14);
        scroll.addChild(scrollChild);
        categories.put(type, new CategoryData(scrollChild, color));
        Container placeholder = new Container();
        placeholder.setSize(new V3(64, 64));
        scrollChild.addChild(placeholder);
        // Two placeholders stay at the end of each grid; the second is a clone, not the same
        // element added twice.
        scrollChild.addChild(placeholder.clone());
    }

    @Override
    public ItemRender getItem(String id) {
        return itemRenderMap.get(id);
    }

    @Override
    public void addItem(String id, Button element, ItemRender render, ItemType type) {
        // type must be one of the four registered in the constructor, and its colour sets the
        // button's base, hover and active colours.
        CategoryData categoryData = categories.get(type);

        Color color = categoryData.getColor();
        element.setColor(Palette.getBrighterColor(color));
        element.setHoverColor(Palette.getHoverColor(color))
                .setActiveColor(Palette.getBrighterColor(color));
        // Inserting at the child count minus 2 keeps the two placeholders last; for example, with
        // one item already there the count is 3, so the new button goes to index 1.
        categoryData.getLayout().addChild(categoryData.getLayout().getChildCount() - 2, element);

        // A repeated id replaces the earlier render in the map, while both buttons remain in the
        // grid.
        itemRenderMap.put(id, render);
    }

    @Override
    public void applySearch(String search) {
        for (CategoryData categoryData : categories.values()) {
            for (AbstractElement child : categoryData.getLayout().getChilds()) {
                // Placeholders are skipped, and each button is expected to hold its ItemRender as
                // its second child, at index 1.
                if (!(child instanceof Button)) continue;

                ItemStack itemStack = ((ItemRender) child.getChilds().get(1)).getItem();
                child.setEnabled(searchInItem(itemStack, search));
            }
        }
    }

    @Override
    public void clear() {
        for (CategoryData categoryData : categories.values()) {
            // Only buttons are removed, so each grid keeps its placeholders and is ready for new
            // items.
            categoryData.getLayout()
                    .getChilds()
                    .removeIf(abstractElement -> abstractElement instanceof Button);
        }
        itemRenderMap.clear();
    }

    @Override
    public String getInfoText() {
        return "i18n.csc.game.shop.heavy.help.text";
    }

    private static class CategoryData {

        private final GridLayout layout;
        private final Color color;

        public CategoryData(GridLayout layout, Color color) {
            this.layout = layout;
            this.color = color;
        }

        public GridLayout getLayout() {
            return layout;
        }

        public Color getColor() {
            return color;
        }

    }

}
