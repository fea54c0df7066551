/*
 * Builds a row of buttons, one per name, inside a horizontal layout, and tracks which one is
 * selected. A button's click calls select with that button's captured index. select recolours
 * every tab through updateTabs and then tells the listeners. setNames rebuilds the whole row and
 * moves the selection back to the first tab. The switcher's size follows the layout through
 * childUpdate.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import ru.oblavan.enginex.util.ButtonColor;
import ru.oblavan.enginex.util.Palette;

/**
 * A row of tabs, one button per name, on the switcher's own background (transparent by
 * default). A click on a tab selects it and runs the select listeners with its index. The
 * selected tab is filled, the others show the background until hovered. The first tab starts
 * selected.
 */
public class Switcher extends AbstractCarvedRectangle<Switcher> {

    protected final HorizontalLayout tabs = new HorizontalLayout();
    protected final List<String> names = new ArrayList<>();
    /**
     * Index of the filled tab. Only select and setNames change it.
     */
    protected int selected;
    protected final List<BiConsumer<Switcher, Integer>> selectListeners = new ArrayList<>();

    public Switcher(String... names) {
        color.setA(0);
        addChild(tabs);
        setNames(names);
    }

    public List<String> getNames() {
        return names;
    }

    /**
     * The tab at the index.
     */
    public Button getElement(int index) {
        return (Button) tabs.getChilds().get(index);
    }

    public Switcher onSelect(BiConsumer<Switcher, Integer> listener) {
        selectListeners.add(listener);
        return this;
    }

    /**
     * Builds one tab per name and selects the first.
     */
    private void setNames(String... names) {
        this.names.clear();
        this.names.addAll(Arrays.asList(names));
        tabs.clearChilds();
        for (int i = 0; i < names.length; i++) {
            // The lambda can capture only an effectively final variable, so the loop counter is
            // copied first.
            int index = i;
            Button tab = new Button(names[i]);
            tab.onLeftClick(element -> select(index));
            tabs.addChild(tab);
        }
        selected = 0;
        // With no names, updateTabs loops zero times and an empty switcher has no tab to paint.
        updateTabs();
    }

    private void select(int index) {
        selected = index;
        updateTabs();
        // Listeners run after the tabs are recoloured, in the order they were added. The size is
        // read on each pass, so a listener added during the call also runs.
        for (int i = 0; i < selectListeners.size(); i++) selectListeners.get(i).accept(this, index);
    }

    private void updateTabs() {
        for (int i = 0; i < names.size(); i++) {
            // Unselected tabs take a fully transparent blue and show what lies beneath them.
            if (i == selected) getElement(i).setButtonColor(ButtonColor.BLUE);
            else getElement(i).setColor(Palette.BLUE.alpha(0));
        }
    }

    /**
     * The switcher is as large as its row of tabs.
     */
    @Override
    public void childUpdate(AbstractElement<?> child) {
        // A clone is passed so the switcher does not share the layout's size vector.
        setSize(tabs.getSize().clone());
    }

    /**
     * Also reads "names", an array of tab names.
     */
    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("names")) {
            List<String> list = new ArrayList<>();
            for (JsonElement name : json.get("names").getAsJsonArray()) list.add(name.getAsString());
            // JSON replaces the earlier tabs but keeps the select listeners already added.
            setNames(list.toArray(new String[0]));
        }
        super.parseFromJson(json);
    }

    @Override
    public Switcher copy(Switcher element) {
        super.copy(element);
        // Only the names are carried over, so the copy starts with its first tab selected and
        // keeps its own listeners.
        element.setNames(names.toArray(new String[0]));
        return element;
    }

    @Override
    public Switcher clone() {
        return copy(new Switcher());
    }
}
