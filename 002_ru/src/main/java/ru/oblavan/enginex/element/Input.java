/*
 * Edits a one-line text field. The constructor adds the Text child and a focus listener that
 * stores the focus flag and refreshes the display. keyPress and pasteText both build the new
 * string and pass it to setText, which stores it, refreshes the display through updateText and
 * then calls every text change listener. A placeholder change only refreshes the display.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import org.lwjgl.input.Keyboard;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * A one-line text field. A click focuses it; while it is focused, typed keys and pasted text edit
 * its text, and every change runs the text change listeners. The placeholder shows while the
 * field is empty and not focused.
 */
public class Input extends AbstractCarvedRectangle<Input> {

    /**
     * LWJGL key code of Backspace.
     */
    private static final int KEY_BACK = 14;

    protected final Text textElement;
    /**
     * Starts empty, so the placeholder shows at first; editing only ever appends to the end or
     * trims the last character.
     */
    protected String text = "";
    protected String placeHolder = "";
    /**
     * Changed only by the focus listener set in the constructor.
     */
    protected boolean isFocused;
    /**
     * Called in the order added, each time setText runs.
     */
    protected final List<BiConsumer<Input, String>> textChangeListeners = new ArrayList<>();

    public Input() {
        textElement = new Text();
        textElement.setOriginAndAlign(Relative.LEFT).setPos(new V3(12, 0));
        addChild(textElement);

        color = Palette.GREY_DARK.alpha(0.62);
        size = new V3(200, 38);
        interactive = true;

        onFocused((element, focused) -> {
            isFocused = focused;
            updateText();
        });
    }

    public String getText() {
        return text;
    }

    /**
     * Replaces the text and runs the text change listeners.
     */
    public Input setText(String text) {
        this.text = text;
        updateText();
        // The size is read on every turn, so a listener added during the loop is called in the
        // same round.
        for (int i = 0; i < textChangeListeners.size(); i++) textChangeListeners.get(i).accept(this, text);
        return this;
    }

    public Input setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
        updateText();
        return this;
    }

    public Input onTextChange(BiConsumer<Input, String> listener) {
        textChangeListeners.add(listener);
        return this;
    }

    /**
     * Backspace removes the last character; any other key adds the character it typed, if it is
     * printable. The character comes from the keyboard event, as only the key code reaches here.
     */
    @Override
    public void keyPress(int keyCode) {
        if (keyCode == KEY_BACK) {
            // Backspace on an empty field changes nothing and calls no listener.
            if (!text.isEmpty()) setText(text.substring(0, text.length() - 1));
            return;
        }
        // The character belongs to the keyboard event being handled, so this must run while that
        // event is current.
        char character = Keyboard.getEventCharacter();
        // Anything below space, including a zero character, adds nothing.
        if (character >= ' ' && character != 127) setText(text + character);
    }

    /**
     * Adds the pasted text without its line breaks and other control characters.
     */
    @Override
    public void pasteText(String pasted) {
        // Pasting a line that ends in a line break appends only the line, and the listeners run
        // once for the whole paste.
        String printable = pasted.replaceAll("\\p{Cntrl}", "");
        if (!printable.isEmpty()) setText(text + printable);
    }

    /**
     * Shows the text with a caret while focused, else the text or, for an empty field, the
     * placeholder at half alpha.
     */
    private void updateText() {
        boolean showPlaceHolder = !isFocused && text.isEmpty();
        // Focused with the text ab, the field shows ab_; an empty focused field shows just the
        // caret, never the placeholder.
        textElement.setValue(isFocused ? text + "_" : showPlaceHolder ? placeHolder : text);
        textElement.setAlpha(showPlaceHolder ? 0.5 : 1);
    }

    /**
     * Also reads "text" and "placeHolder".
     */
    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("placeHolder")) setPlaceHolder(json.get("placeHolder").getAsString());
        // The placeholder is set first and the text last, and only the text step runs the
        // listeners.
        if (json.has("text")) setText(json.get("text").getAsString());
        super.parseFromJson(json);
    }

    @Override
    public Input copy(Input element) {
        super.copy(element);
        element.setPlaceHolder(placeHolder);
        // This runs the target's listeners with the copied text.
        element.setText(text);
        return element;
    }

    @Override
    public Input clone() {
        return copy(new Input());
    }
}
