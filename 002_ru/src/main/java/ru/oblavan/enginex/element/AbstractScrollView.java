/*
 * Scrolls a content layout inside a fixed view along one axis, which subclasses pick through along
 * and setAlong. The constructor builds the layout reflectively. It attaches the layout and a bar
 * holding a handle as the view's only direct children, while the view's child methods forward to
 * the layout. updateScroll is the one place that clamps scroll and places the content and the
 * handle; size changes, child updates, the wheel and the bar setting all end in it.
 * isChildsInteractive records each frame whether the cursor is inside, and wheel reads that flag.
 * Rendering clips the layout with a scissor, then draws the bar outside it.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import dev.welsario.clientapi.opengl.GlStateManager;

import java.util.List;

import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

/**
 * Shows a content layout through a viewport of its own size. The wheel scrolls the content while
 * the cursor is over the view, never past its ends, and a bar with a handle shows the scroll
 * position. Children given to the view go to its layout. Transparent by default.
 *
 * @param <S> the view's own type
 * @param <L> the content layout's type
 */
public abstract class AbstractScrollView<S extends AbstractScrollView<S, L>, L extends AbstractLayout<L>>
        extends AbstractElement<S> {

    /**
     * Distance scrolled by one wheel notch.
     */
    protected static final double SCROLL_STEP = 40;

    /**
     * Kept so a clone can build a view with the same layout class.
     */
    protected final Class<L> layoutClass;
    protected final L layout;
    protected final CarvedRectangle bar;
    protected final CarvedRectangle handle;

    /**
     * How far the content is scrolled, from 0 to content length minus viewport length.
     */
    protected double scroll;
    /**
     * When false, updateScroll never changes the bar's enabled state.
     */
    protected boolean disableBarOnInactive;
    /**
     * Whether the cursor was over the view, and the view open to hover, in the last frame.
     */
    protected boolean isCursorInside;

    /**
     * @param layoutClass the content layout's class, built with its no-argument constructor
     */
    protected AbstractScrollView(Class<L> layoutClass) {
        this.layoutClass = layoutClass;
        try {
            // Any reflective failure, including a constructor that throws, is rethrown as
            // IllegalArgumentException with the cause attached.
            layout = layoutClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(layoutClass.getName() + " has no no-argument constructor", e);
        }

        bar = new CarvedRectangle(0);
        bar.setOutline(0).setColor(Palette.BLACK.alpha(0.28)).setSize(new V3(8, 8));
        handle = new CarvedRectangle(0);
        handle.setOutline(0).setColor(Palette.GREY.getColor()).setSize(new V3(8, 8));
        // This is the bar's own addChild, so the handle becomes the bar's child. The view's
        // addChild is overridden to forward to the layout, which is why the layout and bar are
        // attached below with super.addChild.
        bar.addChild(handle);

        // The layout comes first, so the bar is drawn on top of the content and outside its clip.
        super.addChild(layout, bar);
        // Zero alpha makes render return at once, so the view draws no background until a visible
        // color is set.
        color.setA(0);
    }

    /**
     * The length of the vector along the scroll axis.
     */
    protected abstract double along(V3 vector);

    /**
     * The vector with its component along the scroll axis set to the value.
     */
    protected abstract V3 setAlong(V3 vector, double value);

    public L getLayout() {
        return layout;
    }

    /**
     * The track on the view's far side; the handle is its child.
     */
    public CarvedRectangle getBar() {
        return bar;
    }

    public CarvedRectangle getHandle() {
        return handle;
    }

    /**
     * Hides the bar while the content fits into the view.
     */
    public S setDisableBarOnInactive(boolean disableBarOnInactive) {
        this.disableBarOnInactive = disableBarOnInactive;
        updateScroll();
        return genericThis;
    }

    /**
     * Clamps the scroll to the content and places the content, the handle and the bar after it.
     */
    protected void updateScroll() {
        double viewport = along(size);
        double content = along(layout.getSize());
        // Content shorter than the viewport gives a maxScroll of 0 and so pins scroll at 0; a 190
        // view on 380 of content allows scroll from 0 to 190.
        double maxScroll = Math.max(0, content - viewport);
        scroll = Math.max(0, Math.min(scroll, maxScroll));
        // The content moves back by the scroll along the axis and stays at zero on the other one,
        // so a scroll of 40 draws it starting 40 before the view's start.
        layout.setOffset(setAlong(new V3(), -scroll));

        // The handle is as much of the bar as the viewport is of the content. For example, a
        // 190 view on 380 of content with a 182 bar gives a 91 handle, at 91 when scrolled to the
        // end.
        double barLength = along(bar.getSize());
        // Without overflow the handle fills the whole bar, and the maxScroll checks keep the
        // position below from dividing by zero.
        double handleLength = maxScroll > 0 ? barLength * viewport / content : barLength;
        setAlong(handle.getSize(), handleLength);
        handle.setPos(setAlong(new V3(), maxScroll > 0 ? (barLength - handleLength) * scroll / maxScroll : 0));

        if (disableBarOnInactive) bar.setEnabled(maxScroll > 0);
    }

    /**
     * The bar runs along the view, 8 shorter than it.
     */
    @Override
    public S setSize(V3 size) {
        super.setSize(size);
        setAlong(bar.getSize(), along(size) - 8);
        // Runs after the bar's new length is set, so the handle is sized against it.
        updateScroll();
        return genericThis;
    }

    @Override
    public void childUpdate(AbstractElement<?> child) {
        // Whatever child reports an update, the scroll is reclamped against the layout's current
        // size and the handle is placed again.
        updateScroll();
    }

    @Override
    public void wheel(int wheel) {
        super.wheel(wheel);
        // The base handler runs first in every case. The hover flag comes from the last frame's
        // isChildsInteractive, so scrolling follows where the cursor was when last drawn.
        if (!enabled || !isCursorInside || wheel == 0) return;
        // Wheel up (positive) moves back towards the start.
        scroll -= Math.signum(wheel) * SCROLL_STEP;
        updateScroll();
    }

    @Override
    protected boolean isChildsInteractive(double mouseX, double mouseY, boolean isInteractive) {
        // Stored for wheel and also returned, so children are open to hover only while the cursor
        // is over the view, not over content scrolled out of sight.
        isCursorInside = isInteractive && getHover2d(mouseX, mouseY);
        return isCursorInside;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        if (color.getA() <= 0) return;
        applyColor();
        SimpleDrawer.drawRect(0, 0, size.getX(), size.getY(), is3dRender);
        GlStateManager.disableBlend();
    }

    /**
     * Draws the content clipped to the view, then the bar unclipped.
     */
    @Override
    protected void renderChilds(double partialTicks, double mouseX, double mouseY) {
        // The scissor takes screen units and adds only the current translation, so the size is
        // scaled here by the scales of this view and its parents. A view animated from a negative
        // height clips everything away until it is positive.
        V3 screenSize = new V3(Math.max(0, size.getX()), Math.max(0, size.getY()));
        // getLastParent walks up to the root; a 100 by 50 view at scale 2 inside a parent at scale
        // 0.5 clips to 100 by 50.
        for (AbstractElement<?> element = this; element != null; element = element.getLastParent()) {
            screenSize.multiply(element.getScale());
        }
        SimpleDrawer.enableScissor(new V3(), screenSize);
        // Only the layout is drawn inside the scissor. It is switched off before the bar, so a bar
        // placed outside the view, as the horizontal view does, still shows.
        layout.transformAndRender(this, partialTicks, mouseX, mouseY);
        SimpleDrawer.disableScissor();
        bar.transformAndRender(this, partialTicks, mouseX, mouseY);
    }

    @Override
    public S addChild(AbstractElement<?>... elements) {
        // Children join the layout and never the view, so the view's direct children stay just the
        // layout and the bar.
        layout.addChild(elements);
        return genericThis;
    }

    @Override
    public S addChild(int index, AbstractElement<?> element) {
        layout.addChild(index, element);
        return genericThis;
    }

    @Override
    public S removeChild(AbstractElement<?>... elements) {
        layout.removeChild(elements);
        return genericThis;
    }

    @Override
    public S clearChilds() {
        layout.clearChilds();
        return genericThis;
    }

    /**
     * The live children of the content layout.
     */
    @Override
    public List<AbstractElement<?>> getChilds() {
        // The layout and the bar themselves are not listed; callers see only the content.
        return layout.getChilds();
    }

    @Override
    public int getChildCount() {
        return layout.getChildCount();
    }

    /**
     * Also reads "layout", an object parsed into the content layout (its "childs" become the
     * content too).
     */
    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("layout")) layout.parseFromJson(json.get("layout").getAsJsonObject());
        super.parseFromJson(json);
    }

    @Override
    public S copy(S element) {
        super.copy(element);
        // The base copy finds the target's own layout and bar in place; the content is copied
        // through the layout.
        layout.copy(element.getLayout());
        // Set on the field directly, so no updateScroll runs before the bar and handle are copied;
        // the single update at the end covers all of them.
        element.disableBarOnInactive = disableBarOnInactive;
        bar.copy(element.getBar());
        handle.copy(element.getHandle());
        element.updateScroll();
        return element;
    }
}
