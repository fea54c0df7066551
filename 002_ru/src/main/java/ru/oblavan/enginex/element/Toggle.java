/*
 * Flips a boolean on each left click and shows the state through the knob's side and the track
 * colour. setToggled is the only place that changes the state and its look. The click handler,
 * JSON parsing and copy all use it.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * A two-state switch. A click flips it; while it is on, the knob sits on the right and the
 * switch is green.
 */
public class Toggle extends AbstractCarvedRectangle<Toggle> {

    protected final CarvedRectangle knob = new CarvedRectangle();
    protected boolean toggled;

    public Toggle() {
        // A 20-square knob inside the 56 by 28 track. setToggled gives it a 4-unit gap from
        // whichever side it sits on.
        knob.setOutline(0).setColor(Palette.WHITE).setSize(new V3(20, 20));
        addChild(knob);
        size = new V3(56, 28);
        onLeftClick(element -> setToggled(!toggled));
        // Called once so the knob position and the grey colour are set before the first draw.
        setToggled(false);
    }

    private void setToggled(boolean toggled) {
        this.toggled = toggled;
        // Origin and align move to the same side together, and the offset points inward: +4 from
        // the left, -4 from the right.
        knob.setOriginAndAlign(toggled ? Relative.RIGHT : Relative.LEFT).setPos(new V3(toggled ? -4 : 4, 0));
        setColor(toggled ? Palette.GREEN : Palette.GREY_DARK);
    }

    /**
     * Also reads "toggled".
     */
    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("toggled")) setToggled(json.get("toggled").getAsBoolean());
        super.parseFromJson(json);
    }

    @Override
    public Toggle copy(Toggle element) {
        super.copy(element);
        element.setToggled(toggled);
        return element;
    }

    @Override
    public Toggle clone() {
        return copy(new Toggle());
    }
}
