// Stand-in for the game client: posted when text is pasted from the clipboard.
package dev.welsario.clientapi.event.input;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class TextPaste extends Event {

    public static final Bus<TextPaste> BUS = Event.bus(TextPaste.class);

    private final String text;

    public TextPaste(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
