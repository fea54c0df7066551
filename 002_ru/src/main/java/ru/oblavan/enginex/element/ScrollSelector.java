/*
 * Shows one string from a list in a centred child text, and the mouse wheel changes it while the
 * selector is enabled and hovered. The wheel handler and JSON parsing both go through select,
 * which keeps the index and the shown text together. Copying carries the list and the index over
 * to another selector.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * A value picker that shows one of its values. The wheel over it steps to the previous or the
 * next value, going round at the ends.
 */
public class ScrollSelector extends AbstractCarvedRectangle<ScrollSelector> {

    protected final Text text = new Text();
    protected final List<String> values = new ArrayList<>();
    /**
     * Index into values of the value that is shown. Only select changes it.
     */
    protected int selected;

    public ScrollSelector() {
        text.setOriginAndAlign(Relative.CENTER);
        addChild(text);
        size = new V3(200, 38);
        color = Palette.GREY_DARK.alpha(0.62);
        // Hover tells whether the cursor is over the selector when the wheel turns.
        interactive = true;
    }

    @Override
    public void wheel(int wheel) {
        super.wheel(wheel);
        // The superclass gets the wheel first, whatever this selector then does. An empty list is
        // skipped so floorMod never has a zero divisor. With three values and selected 0, a wheel
        // of +120 gives floorMod(-1, 3) = 2, the last value. A wheel of -120 from 2 gives
        // floorMod(3, 3) = 0.
        if (!enabled || !isHover || wheel == 0 || values.isEmpty()) return;
        // Wheel up (positive) goes back; from the first value it goes to the last.
        select(Math.floorMod(selected - (int) Math.signum(wheel), values.size()));
    }

    private void select(int index) {
        selected = index;
        // An empty list shows an empty string instead of reading an element.
        text.setValue(values.isEmpty() ? "" : values.get(index));
    }

    /**
     * Also reads "values", an array of strings, and "selected", the index shown first.
     */
    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("values")) {
            values.clear();
            for (JsonElement value : json.get("values").getAsJsonArray()) values.add(value.getAsString());
            // A new list resets the selection to the first value, so a "selected" in the same
            // object then applies to the new list.
            select(0);
        }
        if (json.has("selected")) select(json.get("selected").getAsInt());
        super.parseFromJson(json);
    }

    @Override
    public ScrollSelector copy(ScrollSelector element) {
        super.copy(element);
        element.values.clear();
        element.values.addAll(values);
        // The values are copied before select, so the index looks up the copied list.
        element.select(selected);
        return element;
    }

    @Override
    public ScrollSelector clone() {
        return copy(new ScrollSelector());
    }
}
