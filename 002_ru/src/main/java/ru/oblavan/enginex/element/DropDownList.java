package ru.oblavan.enginex.element;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;
import ru.oblavan.enginex.util.sound.Sound;
import ru.oblavan.enginex.util.sound.SoundPlayer;

/**
 * A drop down list element.
 */
public class DropDownList extends AbstractCarvedRectangle<DropDownList> {

    protected final Image arrow;
    protected final Text selectedElementText;

    protected final Mask mask;
    protected final Rectangle maskOutlineHider;
    protected final VerticalScrollView<VerticalLayout> scrollView;

    protected boolean isExpanded;
    protected Color baseColor, hoverColor;
    protected DropDownElement selectedElement;
    protected List<BiConsumer<DropDownList, DropDownElement>> onSelectListeners;

    /**
     * Creates a new drop down list with the given elements and blue palette.
     *
     * @param elements the elements to add to the drop down list
     */
    public DropDownList(String... elements) {
        this(Palette.BLUE, elements);
    }

    /**
     * Creates a new drop down list with the given palette and elements.
     *
     * @param palette  the palette to use
     * @param elements the elements to add to the drop down list
     */
    public DropDownList(Palette palette, String... elements) {
        this(palette.getColor(), elements);
    }

    /**
     * Creates a new drop down list with the given color and elements.
     *
     * @param color    the color to use
     * @param elements the elements to add to the drop down list
     */
    public DropDownList(Color color, String... elements) {
        // At least one element is required because setElements always selects the entry at index
        // 0.
        if (elements.length < 1)
            throw new IllegalArgumentException("The DropDownList must contain at least one element");

        mask = new Mask();
        mask.setCarveCorners(false, false, true, true)
                .setOrigin(Relative.TOP).setAlign(Relative.BOTTOM)
                .setColor(Palette.BLUE.alpha(0.62D)).setSize(new V3(197D, 0D)).setEnabled(false)
                .setPos(new V3(0D, -6D)).setRenderLayer(1L);
        addChild(mask);

        maskOutlineHider = new Rectangle();
        maskOutlineHider.setOriginAndAlign(Relative.TOP).setPos(new V3(0D, -1D))
                .setSize(new V3(193D, 4D)).setColor(Palette.BLUE.alpha(0.62D));
        mask.addChild(maskOutlineHider);

        arrow = new Image("enginex:textures/drop_down_arrow");
        arrow.setOrigin(Relative.CENTER).setAlign(Relative.RIGHT)
                .setPos(new V3(-20D, 0D)).setSize(new V3(16D, 16D)).setRotation(new V3(0D, 0D, 180D));
        addChild(arrow);

        selectedElementText = new Text();
        selectedElementText.setOriginAndAlign(Relative.LEFT).setPos(new V3(12D, 0D));
        addChild(selectedElementText);

        // Child entries stay hoverable even while the scroll view itself is not interactive
        scrollView = new VerticalScrollView<VerticalLayout>(VerticalLayout.class) {
            @Override
            public void updateHoverState(double mouseX, double mouseY, boolean isInteractive) {
                // Always passing true keeps entry hover effects working while the scroll view is
                // otherwise inactive.
                super.updateHoverState(mouseX, mouseY, true);
            }
        };
        scrollView.setDisableBarOnInactive(true).setOriginAndAlign(Relative.TOP).setPos(new V3(0D, 6D));
        scrollView.getLayout().setSpacing(0D).setOriginAndAlign(Relative.TOP);
        scrollView.getBar().setColor(Palette.BLACK.alpha(0.28D)).getPos().setX(-12D);
        mask.addChild(scrollView);

        // Entries must exist before setSize and setColor run, because those two methods resize and
        // recolor the current entries.
        setElements(elements);
        setSize(new V3(197D, 38D));
        setColor(color);

        onFocused((element, isFocused) -> {
            if (isFocused) {
                expand();
                SoundPlayer.play(Sound.RANDOM_CLICK, 1F, 1.3F);
            } else collapse();
        });

        onHover((element, isHover) -> {
            if (isHover) smoothChangeColor(hoverColor, 0.15D);
            else smoothChangeColor(baseColor, 0.15D);
        });
    }

    /**
     * Gets the elements of this drop down list.
     *
     * @return the array of elements of this drop down list
     */
    public String[] getElements() {
        List<String> elements = new ArrayList<>();
        // The cast holds because setElements is the only place that adds children to the scroll
        // view.
        for (AbstractElement<?> element : scrollView.getChilds())
            elements.add(((DropDownElement) element).getName());

        return elements.toArray(new String[0]);
    }

    /**
     * Sets the elements of this drop down list.
     *
     * @param elements the elements to set
     */
    public void setElements(String... elements) {
        if (elements.length < 1)
            throw new IllegalArgumentException("The DropDownList must contain at least one element");

        scrollView.clearChilds();
        for (int i = 0; i < elements.length; i++)
            scrollView.addChild(new DropDownElement(elements[i], i));
        rescaleScrollView();

        // The entries are new objects, so this never matches the old selection. Listeners
        // therefore fire on every setElements call.
        setSelected((DropDownElement) scrollView.getChilds().get(0));
    }

    /**
     * Expands this drop down list.
     */
    public void expand() {
        if (isExpanded) return;
        isExpanded = true;
        // The header stays non-interactive while open. Only the completion of the collapse
        // animation turns it back on.
        setInteractive(false);

        // Focus is set here only when expand() is called directly. When it is reached from the
        // focus callback, this list already holds focus.
        if (Enginex.getHoverController().getFocusedElement() != this) Enginex.getHoverController().setFocusedElement(this);

        for (AbstractElement<?> element : scrollView.getChilds()) element.setInteractive(true);
        Animation.play(arrow, "rotate", 0.15D, (element, progress) ->
                arrow.getRotation().setZ(180D - 180D * progress));

        // The mask must be enabled before the animation starts, or the growth would not be drawn.
        mask.setEnabled(true);
        // The scroll view height is read on every frame. With a 190-high view, progress 0.5 gives
        // a mask height of 6 + 95 = 101.
        Animation.play(mask, "play", 0.15D, (element, progress) -> {
            double sizeY = scrollView.getSize().getY();
            mask.getSize().setY(6D + sizeY * progress);
        });
    }

    /**
     * Collapses this drop down list.
     */
    public void collapse() {
        if (!isExpanded) return;
        isExpanded = false;

        for (AbstractElement<?> element : scrollView.getChilds())
            element.setInteractive(false);

        Animation.play(arrow, "rotate", 0.15D, (element, progress) ->
                arrow.getRotation().setZ(180D * progress));

        Animation.play(mask, "play", 0.15D, (element, progress) -> {
            double sizeY = scrollView.getSize().getY();
            // This mirrors expand(). Height goes from 6 + sizeY back down to 6.
            mask.getSize().setY(6D + sizeY - sizeY * progress);
        }).onComplete((element) -> {
            // The mask is hidden only after the animation ends, so the shrinking is still visible.
            element.setEnabled(false);
            setInteractive(true);
        });
    }

    /**
     * Sets the selected element by index.
     *
     * @param id the index of the element to select
     * @return this drop down list
     */
    public DropDownList setSelected(int id) {
        // An index outside the entry count throws from List.get.
        return setSelected((DropDownElement) scrollView.getChilds().get(id));
    }

    /**
     * Sets the selected element.
     *
     * @param element the element to select
     * @return this drop down list
     */
    public DropDownList setSelected(DropDownElement element) {
        // Reselecting the current entry does not notify listeners.
        if (element == selectedElement) return this;

        selectedElement = element;
        selectedElementText.setValue(element.getName());

        if (onSelectListeners != null)
            for (BiConsumer<DropDownList, DropDownElement> listener : onSelectListeners)
                listener.accept(this, element);

        return this;
    }

    /**
     * Adds a listener that is called when an element is selected.
     *
     * @param listener the listener to add
     */
    public void onSelect(BiConsumer<DropDownList, DropDownElement> listener) {
        if (onSelectListeners == null) onSelectListeners = new ArrayList<>();
        onSelectListeners.add(listener);
    }

    /*
     * Overrides for inner use.
     */

    @Override
    public DropDownList setColor(Color color) {
        baseColor = color.clone();
        // A dark grey base gets plain grey as its hover color instead of the palette-derived one.
        hoverColor = (Palette.getPaletteByColor(baseColor) == Palette.GREY_DARK) ? Palette.GREY.getColor() : Palette.getHoverColor(color);

        mask.setColor(color.clone());
        maskOutlineHider.setColor(color.clone());
        scrollView.getHandle().setColor(hoverColor.clone());
        // Each entry stores this color only as its hover color. Every other state is transparent,
        // so an entry shows only while hovered.
        Color childColor = Palette.getHoverColor(color);
        for (AbstractElement<?> child : scrollView.getChilds())
            child.setColor(childColor.clone());

        return super.setColor(color);
    }

    @Override
    public DropDownList setSize(V3 size) {
        double sizeX = size.getX();
        mask.getSize().setX(sizeX);
        // Entries and the outline hider are 4 narrower than the list. The default width of 197
        // gives 193.
        maskOutlineHider.getSize().setX(sizeX - 4D);
        scrollView.setSize(scrollView.getSize().setX(sizeX));
        for (AbstractElement<?> child : scrollView.getChilds())
            child.getSize().setX(sizeX - 4D);
        rescaleScrollView();

        return super.setSize(size);
    }

    private void rescaleScrollView() {
        VerticalLayout layout = scrollView.getLayout();
        // Height is capped at 190, five 38-high entries with zero spacing. Three entries give 114;
        // eight give 304, capped to 190, and the rest scroll. The bar is kept 8 shorter than the
        // view.
        double sizeY = Math.min(layout.getSize().getY(), 190D);
        scrollView.setSize(scrollView.getSize().setY(sizeY));
        scrollView.getBar().getSize().setY(sizeY - 8D);
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("elements")) {
            JsonArray array = json.get("elements").getAsJsonArray();
            List<String> list = new ArrayList<>();
            for (JsonElement element : array) list.add(element.getAsString());
            setElements(list.toArray(new String[0]));
        }
        super.parseFromJson(json);
    }

    @Override
    public DropDownList copy(DropDownList element) {
        super.copy(element);
        element.setElements(getElements());
        element.setSelected(selectedElement.getIndex());
        return element;
    }

    @Override
    public DropDownList clone() {
        // The placeholder entries are replaced by copy(), which calls setElements with this list's
        // entries.
        return copy(new DropDownList("...", "..."));
    }

    public class DropDownElement extends Button {

        private final int index;

        private DropDownElement(String name, int index) {
            super(name);
            this.index = index;

            setOutline(0D);
            setOrigin(Relative.CENTER);
            setSize(new V3(DropDownList.this.getSize().getX() - 4D, 38D));
            setColor(Palette.getBrighterColor(DropDownList.this.getColor()));
            getText().setOriginAndAlign(Relative.LEFT).setPos(new V3(12D, 0D));

            onLeftClick((element) -> DropDownList.this.setSelected(this));
        }

        @Override
        public Button setColor(Color color) {
            // super.setColor is not called. All four state colors become fully transparent and
            // only hoverColor keeps the given color.
            hoverColor = color;
            color = color.alpha(0D);
            defaultColor = color;
            activeColor = color;
            disableColor = color;
            this.color = color;
            return this;
        }

        /**
         * Gets the {@link Text} contents of this element and returns it.
         *
         * @return the name of this element
         */
        public String getName() {
            return text.getText();
        }

        /**
         * Gets the index of this element.
         *
         * @return the index of this element
         */
        public int getIndex() {
            return index;
        }
    }
}
