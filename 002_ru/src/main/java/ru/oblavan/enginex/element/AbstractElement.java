/*
 * Forms the tree of elements that screens and world overlays are built from. Each frame, a root's
 * transformAndRender walks the tree. For every element it fires the pre-transform listeners, culls
 * world children, composes a 2-D transform onto the parent's, pushes the matching GL matrix, then
 * draws the element and its children in list order under its render layer. After the whole tree is
 * drawn, the root runs a hover pass in reverse order, using the stored transforms and the static
 * hoverTaken flag so that only the topmost interactive element under the cursor is hovered.
 * Clicks, wheel and release events descend the tree separately and act on that pass's hover.
 * Setters return the concrete type through genericThis for chaining.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.welsario.clientapi.entity.EntityPlayerSP;
import dev.welsario.clientapi.opengl.GlStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.renderer.TooltipData;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

/**
 * Base of every element: a node of the element tree with its placement, colour, state, input
 * and listeners. Subclasses implement only {@link #render}.
 *
 * <p>Placement: the element's top-left corner in its parent is
 * {@code parent.size * align + pos + offset - size * origin}; rotation and scale turn around the
 * origin point. Sizes are unscaled.
 *
 * <p>Hover is computed in software after each frame of a tree: the topmost interactive element
 * under the cursor (later children are on top of earlier ones and of their parent) is hovered.
 * Clicks go to the element hovered in the last frame.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractElement<T extends AbstractElement<T>> {

    /**
     * Set when an element on top already took the hover in the running hover pass.
     */
    private static boolean hoverTaken;

    /**
     * This unchecked cast holds only while each subclass passes itself as T, and it lets the
     * setters return the concrete type.
     */
    protected final T genericThis = (T) this;
    /**
     * Later children are drawn over earlier ones; hover and clicks walk the list backwards.
     */
    protected final List<AbstractElement<?>> childs = new ArrayList<>();
    /**
     * Set by addChild and cleared by removeChild and clearChilds. Adding a child does not take it
     * out of an earlier parent's list.
     */
    protected AbstractElement<?> lastParent;
    /**
     * Set only from JSON or by copy, and matched by getElementById.
     */
    protected String id;

    protected V3 pos = new V3();
    protected V3 offset = new V3();
    protected V3 size = new V3();
    protected V3 origin = new V3();
    protected V3 align = new V3();
    protected V3 scale = new V3(1, 1, 1);
    protected V3 rotation = new V3();
    /**
     * Bounds of a world element in blocks, used by frustum culling.
     */
    protected V3 renderSize = new V3();

    protected Color color = new Color(255, 255, 255, 1D);
    /**
     * Multiplied down the parent chain by getAbsoluteAlpha, on top of the colour's own multiplier.
     */
    protected double alpha = 1;

    protected boolean enabled = true;
    /**
     * False by default. onHover, onLeftClick, setTooltip and the JSON keys "interactive" and
     * "tooltip" turn it on.
     */
    protected boolean interactive;
    protected boolean isHover;
    protected boolean is3dRender;
    protected boolean enableFrustumCulling = true;
    /**
     * Blocks from the player past which a world element is not drawn; -1 draws it at any distance.
     */
    protected double worldRenderDistance = 64;
    /**
     * FrameHelper layer of this subtree; 0 keeps the parent's layer.
     */
    protected long renderLayer;
    protected TooltipData tooltip;

    /**
     * Local-to-screen 2-D transform of the last frame: {a, b, c, d, tx, ty}, so a point (x, y)
     * lands at (a*x + c*y + tx, b*x + d*y + ty). Rotation about x and y is left out.
     */
    private double[] transform = {1, 0, 0, 1, 0, 0};
    /**
     * The layer this element drew in last frame, either its own renderLayer or the parent's.
     * Children compare against it to decide whether to switch layers.
     */
    private long absoluteLayer;

    /**
     * fire and setHoverState loop by index and read the size on each step, so a listener added
     * while the list is firing still runs in the same pass.
     */
    private final List<BiConsumer<T, Boolean>> hoverListeners = new ArrayList<>();
    private final List<BiConsumer<T, Boolean>> focusListeners = new ArrayList<>();
    private final List<Consumer<T>> leftClickListeners = new ArrayList<>();
    private final List<Consumer<T>> preRenderListeners = new ArrayList<>();
    private final List<Consumer<T>> postRenderListeners = new ArrayList<>();
    private final List<Consumer<T>> preTickListeners = new ArrayList<>();
    private final List<Consumer<T>> postTickListeners = new ArrayList<>();
    private final List<Consumer<T>> preTransformListeners = new ArrayList<>();

    public abstract void render(double partialTicks, double mouseX, double mouseY);

    // TREE

    public T addChild(AbstractElement<?>... elements) {
        // Children are appended, so each element added here draws above every existing child.
        // There is no duplicate check.
        for (AbstractElement<?> element : elements) {
            childs.add(element);
            element.setLastParent(this);
        }
        return genericThis;
    }

    public T addChild(int index, AbstractElement<?> element) {
        // The index follows List.add: 0 places the child beneath all others, and an index past the
        // size throws.
        childs.add(index, element);
        element.setLastParent(this);
        return genericThis;
    }

    public T removeChild(AbstractElement<?>... elements) {
        for (AbstractElement<?> element : elements) {
            // Only elements actually removed lose their parent link, so passing a child of another
            // parent leaves that child untouched.
            if (childs.remove(element)) element.setLastParent(null);
        }
        return genericThis;
    }

    public T clearChilds() {
        // Parent links are cleared before the list is emptied. The children keep their own
        // subtrees.
        for (AbstractElement<?> child : childs) child.setLastParent(null);
        childs.clear();
        return genericThis;
    }

    /**
     * The live list of children, in drawing order.
     */
    public List<AbstractElement<?>> getChilds() {
        return childs;
    }

    public int getChildCount() {
        return childs.size();
    }

    public AbstractElement<?> getLastParent() {
        return lastParent;
    }

    public T setLastParent(AbstractElement<?> lastParent) {
        this.lastParent = lastParent;
        return genericThis;
    }

    /**
     * The root of the parent chain, this element when it has no parent.
     */
    public AbstractElement<?> getUpperParent() {
        AbstractElement<?> element = this;
        while (element.lastParent != null) element = element.lastParent;
        return element;
    }

    public AbstractElement<?> getElementById(String id) {
        return getElementById(id, AbstractElement.class);
    }

    /**
     * Depth-first search of this element and its descendants for the JSON id; null if absent.
     */
    public <E> E getElementById(String id, Class<E> type) {
        // The argument id is the receiver, so a null argument throws, and an element without an id
        // never matches. This element is checked before its children, and earlier children win
        // over later ones.
        if (id.equals(this.id) && type.isInstance(this)) return type.cast(this);
        for (AbstractElement<?> child : childs) {
            E element = child.getElementById(id, type);
            if (element != null) return element;
        }
        return null;
    }

    /**
     * Called by a child after its size or enabled state changed.
     */
    public void childUpdate(AbstractElement<?> child) {
    }

    // PLACEMENT

    public V3 getPos() {
        return pos;
    }

    public T setPos(V3 pos) {
        this.pos = pos;
        return genericThis;
    }

    public T setOffset(V3 offset) {
        this.offset = offset;
        return genericThis;
    }

    public V3 getSize() {
        return size;
    }

    public T setSize(V3 size) {
        this.size = size;
        // Notifies the parent after storing the new size, so childUpdate already sees it. setPos
        // and the other placement setters do not notify.
        if (lastParent != null) lastParent.childUpdate(this);
        return genericThis;
    }

    public V3 getOrigin() {
        return origin;
    }

    /**
     * Stores a copy, since the anchors of {@link ru.oblavan.enginex.util.Relative} are shared.
     */
    public T setOrigin(V3 origin) {
        this.origin = origin.clone();
        return genericThis;
    }

    public T setAlign(V3 align) {
        // Cloned for the same reason as in setOrigin.
        this.align = align.clone();
        return genericThis;
    }

    public T setOriginAndAlign(V3 relative) {
        setOrigin(relative);
        return setAlign(relative);
    }

    public V3 getScale() {
        return scale;
    }

    public T setScale(V3 scale) {
        this.scale = scale;
        return genericThis;
    }

    /**
     * Degrees about each axis; z turns in the screen plane.
     */
    public V3 getRotation() {
        return rotation;
    }

    public T setRotation(V3 rotation) {
        this.rotation = rotation;
        return genericThis;
    }

    // APPEARANCE

    public Color getColor() {
        return color;
    }

    public T setColor(Color color) {
        this.color = color;
        return genericThis;
    }

    public T setColor(Palette palette) {
        return setColor(palette.getColor());
    }

    public T setAlpha(double alpha) {
        this.alpha = alpha;
        return genericThis;
    }

    /**
     * This element's alpha multiplied by those of all its parents.
     */
    public double getAbsoluteAlpha() {
        // Recurses up the chain. Example: alpha 0.5 inside a parent with alpha 0.4 whose own
        // parent has alpha 1 gives 0.2.
        return lastParent == null ? alpha : alpha * lastParent.getAbsoluteAlpha();
    }

    /**
     * A copy of the colour with the absolute alpha folded into its multiplier.
     */
    protected Color getAbsoluteColor(Color color) {
        // Only the clone is changed, so the caller's colour keeps its multiplier. Example: a
        // multiplier of 0.8 with absolute alpha 0.5 yields 0.4.
        return color.clone().setAlphaMultiplier(color.getAlphaMultiplier() * getAbsoluteAlpha());
    }

    /**
     * Enables blending and sets the GL colour; callers disable blending after drawing.
     */
    public void applyColor() {
        GlStateManager.enableBlend();
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 771);
        getAbsoluteColor(color).apply();
    }

    /**
     * Moves the colour to the target over the given seconds. Each frame assigns a new colour, so
     * neither the old colour nor the target is changed.
     */
    public void smoothChangeColor(Color to, double seconds) {
        Color from = color.clone();
        // Playing under the name "color" replaces an earlier colour fade of this element, and the
        // new fade starts from the current, partly faded colour. Zero seconds sets the target on
        // the next frame.
        Animation.play(this, "color", seconds, (element, progress) -> color = from.progressTo(to, progress));
    }

    public T setRenderLayer(long renderLayer) {
        this.renderLayer = renderLayer;
        return genericThis;
    }

    public T set3dRender(boolean is3dRender) {
        this.is3dRender = is3dRender;
        return genericThis;
    }

    public T setFrustumCulling(boolean enableFrustumCulling) {
        this.enableFrustumCulling = enableFrustumCulling;
        return genericThis;
    }

    public T setWorldRenderDistance(double worldRenderDistance) {
        this.worldRenderDistance = worldRenderDistance;
        return genericThis;
    }

    public T setTooltip(String tooltip) {
        // A null string clears the tooltip but still marks the element interactive, as the
        // overload below always does.
        return setTooltip(tooltip == null ? null : TooltipData.builder().linesArray(tooltip).build());
    }

    /**
     * Shown while the element is hovered, which the tooltip makes it able to be.
     */
    public T setTooltip(TooltipData tooltip) {
        this.tooltip = tooltip;
        this.interactive = true;
        return genericThis;
    }

    // STATE

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A disabled element is not drawn, hovered or clicked, and layouts skip it; ticks still reach
     * it.
     */
    public T setEnabled(boolean enabled) {
        // Returns early when nothing changes, so the parent hears only real toggles.
        if (this.enabled == enabled) return genericThis;
        this.enabled = enabled;
        if (lastParent != null) lastParent.childUpdate(this);
        return genericThis;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /**
     * Only interactive elements are hovered. Elements become interactive when they get a hover or
     * click listener or a tooltip. The hover of the last frame stays until the next one.
     */
    public T setInteractive(boolean interactive) {
        this.interactive = interactive;
        return genericThis;
    }

    /**
     * Subclasses that return true place their direct children in world blocks, which turns on
     * culling and the 1/16 scale for them.
     */
    public boolean isWorldContext() {
        return false;
    }

    public boolean isHover() {
        return isHover;
    }

    public void setHoverState(boolean hover) {
        // Any true call marks the hover as taken, even when this element was already hovered, so
        // elements beneath it in the same pass stay unhovered.
        if (hover) hoverTaken = true;
        if (isHover == hover) return;
        isHover = hover;
        // Listeners run only when the state actually changes.
        for (int i = 0; i < hoverListeners.size(); i++) hoverListeners.get(i).accept(genericThis, hover);
    }

    /**
     * Sets this element's own hover; the children were updated just before, topmost first.
     *
     * @param isInteractive whether the parent lets this element be hovered at all
     */
    public void updateHoverState(double mouseX, double mouseY, boolean isInteractive) {
        // All four conditions must hold. getHover2d is evaluated last, so it is skipped once
        // another element has taken the hover.
        setHoverState(interactive && isInteractive && !hoverTaken && getHover2d(mouseX, mouseY));
    }

    /**
     * Whether the children may be hovered; clipping elements add "the cursor is inside me".
     */
    protected boolean isChildsInteractive(double mouseX, double mouseY, boolean isInteractive) {
        return isInteractive;
    }

    private void updateHover(double mouseX, double mouseY, boolean isInteractive) {
        boolean childsInteractive = isChildsInteractive(mouseX, mouseY, isInteractive);
        // Children go from last to first, so the topmost child claims the hover before those
        // beneath it and before this element itself.
        for (int i = childs.size() - 1; i >= 0; i--) {
            AbstractElement<?> child = childs.get(i);
            if (child.enabled) child.updateHover(mouseX, mouseY, childsInteractive);
            else child.setHoverState(false);
        }
        updateHoverState(mouseX, mouseY, isInteractive);
    }

    /**
     * Whether the point, in the coordinates the tree was drawn with, lies on this element as
     * placed in the last frame.
     */
    public boolean getHover2d(double mouseX, double mouseY) {
        double[] m = transform;
        // Inverts the 2x2 part of the transform. A zero determinant, such as a zero scale,
        // squashes the element onto a line, so nothing counts as hovered.
        double det = m[0] * m[3] - m[1] * m[2];
        if (det == 0) return false;
        double dx = mouseX - m[4], dy = mouseY - m[5];
        // Example: scale 2, no rotation and translation (10, 20) map the point (30, 40) back to
        // (10, 10), which lies inside a 20 by 20 element.
        double x = (m[3] * dx - m[2] * dy) / det;
        double y = (m[0] * dy - m[1] * dx) / det;
        // Edges count as inside, and the comparison uses the local, unscaled size.
        return x >= 0 && y >= 0 && x <= size.getX() && y <= size.getY();
    }

    // INPUT

    /**
     * Children first, topmost first. A left click on the element hovered in the last frame
     * focuses it and runs its click listeners.
     *
     * @return whether the click was taken: only elements with click listeners take it, so a
     * hovered child without any passes it on to its parent
     */
    public boolean mouseClick(int button) {
        // A disabled element ignores clicks for its whole subtree.
        if (!enabled) return false;
        for (int i = childs.size() - 1; i >= 0; i--) {
            if (childs.get(i).mouseClick(button)) return true;
        }
        // Children that did not take the click leave it here, but only button 0 on an element
        // hovered in the last pass acts on it.
        if (button != 0 || !isHover) return false;
        // Focus moves before the listeners run, even when there are no click listeners.
        Enginex.getHoverController().setFocusedElement(this);
        fire(leftClickListeners);
        return !leftClickListeners.isEmpty();
    }

    public void mouseRelease(int button) {
        // Release reaches every child, enabled or not, unlike clicks and the wheel.
        for (int i = 0; i < childs.size(); i++) childs.get(i).mouseRelease(button);
    }

    public void wheel(int wheel) {
        if (!enabled) return;
        // The wheel goes to every enabled child, hovered or not, and no child can stop it.
        for (int i = 0; i < childs.size(); i++) childs.get(i).wheel(wheel);
    }

    /**
     * Received only while this element is focused.
     */
    public void keyPress(int keyCode) {
    }

    /**
     * Received only while this element is focused.
     */
    public void pasteText(String text) {
    }

    /**
     * Called by the {@link ru.oblavan.enginex.HoverController} when focus moves.
     */
    public void focusChanged(boolean focused) {
        for (int i = 0; i < focusListeners.size(); i++) focusListeners.get(i).accept(genericThis, focused);
    }

    // LISTENERS

    public T onHover(BiConsumer<T, Boolean> listener) {
        hoverListeners.add(listener);
        // The element becomes hoverable at once; a later setInteractive(false) turns that off
        // again.
        interactive = true;
        return genericThis;
    }

    public T onFocused(BiConsumer<T, Boolean> listener) {
        focusListeners.add(listener);
        return genericThis;
    }

    public T onLeftClick(Consumer<T> listener) {
        leftClickListeners.add(listener);
        interactive = true;
        return genericThis;
    }

    public T onPreRender(Consumer<T> listener) {
        preRenderListeners.add(listener);
        return genericThis;
    }

    public T onPostRender(Consumer<T> listener) {
        postRenderListeners.add(listener);
        return genericThis;
    }

    public T onPreTick(Consumer<T> listener) {
        preTickListeners.add(listener);
        return genericThis;
    }

    public T onPostTick(Consumer<T> listener) {
        postTickListeners.add(listener);
        return genericThis;
    }

    public T onPreTransform(Consumer<T> listener) {
        preTransformListeners.add(listener);
        return genericThis;
    }

    private void fire(List<Consumer<T>> listeners) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).accept(genericThis);
    }

    // TICK AND RENDER

    /**
     * Runs on disabled elements too, so they can enable themselves.
     */
    public void preTick() {
        fire(preTickListeners);
        // Loops over a copy so tick listeners can add or remove children safely mid-loop. A child
        // added during the pass gets its first tick on the next one.
        for (AbstractElement<?> child : new ArrayList<>(childs)) child.preTick();
    }

    public void postTick() {
        fire(postTickListeners);
        for (AbstractElement<?> child : new ArrayList<>(childs)) child.postTick();
    }

    /**
     * Hook for subclasses, called with this element's matrix already pushed and before the
     * pre-render listeners run.
     */
    public void preRender(double partialTicks, double mouseX, double mouseY) {
    }

    /**
     * Places and draws this element and its children, then, for a root (no parent), updates the
     * hover of the whole tree with the cursor given in the root's drawing coordinates.
     */
    public void transformAndRender(AbstractElement<?> parent, double partialTicks, double mouseX, double mouseY) {
        if (!enabled) return;
        // These listeners run before culling and before pos is read, so they can still move the
        // element for this frame.
        fire(preTransformListeners);
        if (isCulled(parent)) return;

        // The anchor is pos + offset + parent.size * align. Example: a parent 200 wide with align
        // 0.5, pos 0 and offset 10 gives x = 110. With size 40 and origin 0.5 the pivot is 20, so
        // the top-left lands at 90.
        V3 anchor = pos.clone().add(offset);
        if (parent != null) anchor.add(parent.size.clone().multiply(align));
        V3 pivot = size.clone().multiply(origin);
        double angle = Math.toRadians(rotation.getZ());
        double cos = Math.cos(angle), sin = Math.sin(angle);
        // A root starts from the identity, so its transform is in the tree's drawing coordinates.
        // Children compose onto the transform their parent stored earlier in this same frame.
        double[] p = parent == null ? new double[]{1, 0, 0, 1, 0, 0} : parent.transform;
        // local -> parent: anchor + R * S * (point - pivot)
        double a = cos * scale.getX(), b = sin * scale.getX(), c = -sin * scale.getY(), d = cos * scale.getY();
        double tx = anchor.getX() - a * pivot.getX() - c * pivot.getY();
        double ty = anchor.getY() - b * pivot.getX() - d * pivot.getY();
        // Composes parent times local: the linear part becomes P times L, and the translation
        // becomes P applied to (tx, ty) plus P's own translation.
        transform = new double[]{p[0] * a + p[2] * b, p[1] * a + p[3] * b, p[0] * c + p[2] * d,
                p[1] * c + p[3] * d, p[0] * tx + p[2] * ty + p[4], p[1] * tx + p[3] * ty + p[5]};

        GlStateManager.pushMatrix();
        // The GL matrix follows the same steps as the 2-D transform: move to the anchor, rotate,
        // scale, then shift back by the pivot.
        GlStateManager.translate(anchor.getX(), anchor.getY(), anchor.getZ());
        // A world element is placed in blocks and drawn in 1/16-block units with X and Y flipped.
        if (parent != null && parent.isWorldContext()) GlStateManager.scale(-1 / 16D, -1 / 16D, 1 / 16D);
        // GL applies these rotations in z, y, x order around the pivot; only z has a part in the
        // 2-D transform used for hover.
        if (rotation.getZ() != 0) GlStateManager.rotate((float) rotation.getZ(), 0, 0, 1);
        if (rotation.getY() != 0) GlStateManager.rotate((float) rotation.getY(), 0, 1, 0);
        if (rotation.getX() != 0) GlStateManager.rotate((float) rotation.getX(), 1, 0, 0);
        GlStateManager.scale(scale.getX(), scale.getY(), scale.getZ());
        // Shifting by minus the pivot last keeps the origin point fixed under rotation and scale,
        // matching tx and ty above.
        GlStateManager.translate(-pivot.getX(), -pivot.getY(), -pivot.getZ());

        preRender(partialTicks, mouseX, mouseY);
        fire(preRenderListeners);
        // Checked again because a pre-render listener may disable the element; the matrix is still
        // popped either way.
        if (enabled) {
            long parentLayer = parent == null ? 0 : parent.absoluteLayer;
            absoluteLayer = renderLayer != 0 ? renderLayer : parentLayer;
            // The FrameHelper layer is switched only when it differs from the parent's, and
            // restored after the children, so the whole subtree inherits it.
            if (absoluteLayer != parentLayer) Enginex.getFrameHelper().setLayer(absoluteLayer);
            render(partialTicks, mouseX, mouseY);
            renderChilds(partialTicks, mouseX, mouseY);
            if (absoluteLayer != parentLayer) Enginex.getFrameHelper().setLayer(parentLayer);
            // Uses the hover from the previous pass, since this frame's pass runs after drawing.
            if (isHover && tooltip != null) Enginex.getCustomTooltip().render(tooltip);
            fire(postRenderListeners);
        }
        GlStateManager.popMatrix();

        // Only the root runs the hover pass, once every transform of the frame is fresh. Clearing
        // hoverTaken first lets the pass start without a winner.
        if (parent == null) {
            hoverTaken = false;
            updateHover(mouseX, mouseY, true);
        }
    }

    protected void renderChilds(double partialTicks, double mouseX, double mouseY) {
        // The indexed loop reads the size on each step, so a child added while rendering is drawn
        // in the same frame.
        for (int i = 0; i < childs.size(); i++) childs.get(i).transformAndRender(this, partialTicks, mouseX, mouseY);
    }

    /**
     * Elements placed straight into a world context are skipped past their render distance or
     * when they lie wholly behind the player.
     */
    private boolean isCulled(AbstractElement<?> parent) {
        if (parent == null || !parent.isWorldContext()) return false;
        // pos alone serves as the element's world position, taken relative to the player.
        V3 toElement = pos.clone().subtract(V3.playerPos);
        double distance = Math.sqrt(toElement.getX() * toElement.getX() + toElement.getY() * toElement.getY()
                + toElement.getZ() * toElement.getZ());
        // A negative setting such as -1 turns the distance check off.
        if (worldRenderDistance >= 0 && distance > worldRenderDistance) return true;
        EntityPlayerSP player = Enginex.getPlayer();
        if (!enableFrustumCulling || player == null) return false;
        double yaw = Math.toRadians(player.getRotationYaw()), pitch = Math.toRadians(player.getRotationPitch());
        // This is the projection of the offset onto the look direction built from yaw and pitch; a
        // negative value lies behind the player.
        double ahead = -Math.sin(yaw) * Math.cos(pitch) * toElement.getX() - Math.sin(pitch) * toElement.getY()
                + Math.cos(yaw) * Math.cos(pitch) * toElement.getZ();
        // Half the diagonal of renderSize. Example: renderSize (6, 8, 0) gives radius 5, so the
        // element is culled only when more than 9 blocks behind.
        double radius = Math.sqrt(renderSize.getX() * renderSize.getX() + renderSize.getY() * renderSize.getY()
                + renderSize.getZ() * renderSize.getZ()) / 2;
        // The margin keeps elements between a third-person camera and the player.
        return ahead < -(radius + 4);
    }

    // JSON AND COPY

    /**
     * Reads "id", the placement ("pos", "offset", "size", "origin", "align", "scale", "rotation"),
     * "color" (hex), "alpha", "enabled", "interactive", "tooltip", "renderLayer" and the "childs"
     * array, each child built with {@link Enginex#parseElementFromJson(JsonObject)}.
     */
    public void parseFromJson(JsonObject json) {
        // Every key is optional, and a missing key keeps the current value.
        if (json.has("id")) id = json.get("id").getAsString();
        if (json.has("pos")) setPos(V3.parseFromJson(json.get("pos")));
        if (json.has("offset")) setOffset(V3.parseFromJson(json.get("offset")));
        if (json.has("size")) setSize(V3.parseFromJson(json.get("size")));
        if (json.has("origin")) setOrigin(V3.parseFromJson(json.get("origin")));
        if (json.has("align")) setAlign(V3.parseFromJson(json.get("align")));
        if (json.has("scale")) setScale(V3.parseFromJson(json.get("scale")));
        if (json.has("rotation")) setRotation(V3.parseFromJson(json.get("rotation")));
        if (json.has("color")) setColor(Color.parseFromJson(json.get("color")));
        if (json.has("alpha")) setAlpha(json.get("alpha").getAsDouble());
        if (json.has("enabled")) setEnabled(json.get("enabled").getAsBoolean());
        if (json.has("interactive")) setInteractive(json.get("interactive").getAsBoolean());
        // Read after "interactive", so a tooltip always leaves the element interactive, whatever
        // that key said.
        if (json.has("tooltip")) setTooltip(json.get("tooltip").getAsString());
        if (json.has("renderLayer")) setRenderLayer(json.get("renderLayer").getAsLong());
        if (json.has("childs")) {
            for (JsonElement child : json.get("childs").getAsJsonArray()) {
                // Parsed children are appended after any the element already has.
                addChild(Enginex.<AbstractElement<?>>parseElementFromJson(child.getAsJsonObject()));
            }
        }
    }

    /**
     * Copies the id and state into the target, and clones the children the target does not
     * already own (those past its own child count). Listeners are not copied.
     */
    public T copy(T element) {
        element.id = id;
        element.setPos(pos.clone()).setOffset(offset.clone());
        // Goes through setSize, so the target's parent, if it has one, hears of the change.
        element.setSize(size.clone());
        // Origin and align need no clone here because their setters clone.
        element.setOrigin(origin).setAlign(align).setScale(scale.clone()).setRotation(rotation.clone());
        element.setColor(color.clone()).setAlpha(alpha);
        element.setEnabled(enabled).setInteractive(interactive);
        element.tooltip = tooltip;
        element.renderSize = renderSize.clone();
        element.setRenderLayer(renderLayer).set3dRender(is3dRender).setFrustumCulling(enableFrustumCulling)
                .setWorldRenderDistance(worldRenderDistance);
        // Starts at the target's own child count. Example: copying a source with 3 children into a
        // target whose constructor made 1 clones only the source's children 1 and 2.
        for (int i = element.childs.size(); i < childs.size(); i++) {
            element.addChild(childs.get(i).clone());
        }
        return element;
    }

    /**
     * A copy of this element, built with its class's no-argument constructor.
     */
    @Override
    public T clone() {
        try {
            // The new instance runs its constructor first, so any children it creates there count
            // towards the child count that copy skips.
            return copy((T) getClass().getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " has no no-argument constructor", e);
        }
    }
}
