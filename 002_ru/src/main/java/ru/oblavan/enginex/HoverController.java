/*
 * Tracks the single element that has keyboard focus and tells elements when focus moves between
 * them. Passing null clears the focus.
 */
package ru.oblavan.enginex;

import ru.oblavan.enginex.element.AbstractElement;

/**
 * Holds the focused element: the one a left click went to last. Key presses and pasted text go
 * to it.
 */
public class HoverController {

    private AbstractElement<?> focusedElement;

    public AbstractElement<?> getFocusedElement() {
        return focusedElement;
    }

    /**
     * Stores the new element first, so the listeners already see it, then tells the old element
     * it lost focus and the new one it gained it. Setting the focused element again does nothing.
     */
    public void setFocusedElement(AbstractElement<?> element) {
        // The check is by identity, so passing the current element, or null while nothing is
        // focused, fires no focus callbacks.
        if (element == focusedElement) return;
        AbstractElement<?> old = focusedElement;
        focusedElement = element;
        if (old != null) old.focusChanged(false);
        if (element != null) element.focusChanged(true);
    }
}
