/*
 * Holds one draftable class: its text data and the cloned button tile that shows it. The
 * constructor fills the tile's tooltip, icon and type label, then starts in NONE status. setStatus
 * swaps all four button colors at once, and ClassSelectController reads the status to decide which
 * action buttons to enable.
 */
package ru.oblavan.csc.selectclass;

import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;

public class ClassElement {
    private final String id;
    private final String icon;
    private final String name;
    private final int category;
    private final String shortDescription;
    private final String description;

    private final Button element;
    private Status status;

    /**
     * The parameter order (id, element, icon, name, type, ...) differs from the order in which
     * initClasses reads the fields, so callers must match by name.
     */
    public ClassElement(String id, AbstractElement element, String icon, String name, String type, int category, String shortDescription, String description) {
        this.id = id;
        // The element must be a Button, or this cast throws ClassCastException.
        this.element = (Button) element;
        this.icon = icon;
        this.name = name;
        this.category = category;
        this.shortDescription = shortDescription;
        this.description = description;

        // The template must contain an Image with id "icon" and a Text with id "class_type_text";
        // type only fills that label and is not stored.
        element.setTooltip(name);
        ((Image) element.getElementById("icon", Image.class)).setTexture(icon);
        ((Text) element.getElementById("class_type_text", Text.class)).setValue(type);

        // Applies the NONE colors right away so a new tile never shows template colors.
        setStatus(Status.NONE);
    }

    public AbstractElement getElement() {
        return element;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public int getCategory() {
        return category;
    }

    /**
     * All four color slots change together, so the tile's hover, disabled and active looks always
     * match its status.
     */
    public void setStatus(Status status) {
        this.status = status;

        element.setColor(status.defaultColor);
        element.setHoverColor(status.hoverColor);
        element.setDisableColor(status.disableColor);
        element.setActiveColor(status.activeColor);
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The server sends statuses as ordinals (NONE 0, BLOCKED 1, AVAILABLE 2), so reordering the
     * constants changes what received numbers mean.
     */
    public enum Status {
        NONE(Palette.GREY_MIDDLE.alpha(0.62), Palette.GREY.alpha(0.62), Palette.GREY_DARK.alpha(0.62), Palette.GREY_DARK.alpha(0.62)),
        BLOCKED(Palette.RED_MIDDLE.getColor(), Palette.RED.getColor(), Palette.RED_DARK.alpha(0.62), Palette.RED_DARK.alpha(0.62)),
        AVAILABLE(Palette.GREEN_MIDDLE.getColor(), Palette.GREEN.getColor(), Palette.GREEN_DARK.alpha(0.62), Palette.GREEN_DARK.alpha(0.62));

        final Color defaultColor;
        final Color hoverColor;
        final Color disableColor;
        final Color activeColor;

        Status(Color defaultColor, Color hoverColor, Color disableColor, Color activeColor) {
            this.defaultColor = defaultColor;
            this.hoverColor = hoverColor;
            this.disableColor = disableColor;
            this.activeColor = activeColor;
        }
    }
}
