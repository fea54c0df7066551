/*
 * Base for layout elements whose own size follows their children. Each change to the child list,
 * the inset, the origin or the alignment ends with a call to the subclass's rescale(). Each
 * childUpdate notification from a child also calls rescale(). The base-class call always runs
 * first, so rescale() sees the new state. Setters return genericThis, so calls can be chained with
 * the concrete subtype.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.util.V3;

/**
 *
 * Базовый класс, который описывает функциональность
 * различных Layout-элементов
 *
 * При наследовании необходимо реализовывать метод {@link AbstractLayout#rescale()};
 *
 */

public abstract class AbstractLayout<T extends AbstractLayout<T>> extends AbstractCarvedRectangle<T> {

    /**
     * Отступ от краев у всех дочерних элементов
     */
    protected V3 inset = new V3();

    /**
     * Пересчитывает размеры родительского слоя в соответствии с размерами дочерних элементов
     */
    public abstract void rescale();

    public V3 getInset() {
        return inset;
    }

    /**
     * Keeps the given V3 reference as is and then rescales, so the new inset takes effect at once.
     */
    public T setInset(V3 inset) {
        this.inset = inset;
        rescale();
        return genericThis;
    }

    /**
     * Uses the same value on both axes: setInset(4) becomes setInset(new V3(4, 4)).
     */
    public T setInset(double inset) {
        return this.setInset(new V3(inset, inset));
    }

    @Override
    public T addChild(AbstractElement<?>... elements) {
        super.addChild(elements);
        rescale();
        return genericThis;
    }

    @Override
    public T addChild(int index, AbstractElement<?> element) {
        super.addChild(index, element);
        rescale();
        return genericThis;
    }

    @Override
    public T removeChild(AbstractElement<?>... elements) {
        super.removeChild(elements);
        rescale();
        return genericThis;
    }

    @Override
    public T clearChilds() {
        super.clearChilds();
        rescale();
        return genericThis;
    }

    @Override
    public void childUpdate(AbstractElement<?> child) {
        rescale();
    }

    @Override
    public T setOrigin(V3 origin) {
        super.setOrigin(origin);
        rescale();
        return genericThis;
    }

    @Override
    public T setAlign(V3 align) {
        super.setAlign(align);
        rescale();
        return genericThis;
    }

    @Override
    public void parseFromJson(JsonObject json) {
        // The inset is applied before the base class parses its own fields, so the rescales
        // triggered by origin or align already use the parsed inset.
        if(json.has("inset")) {
            setInset(V3.parseFromJson(json.get("inset")));
        }

        super.parseFromJson(json);
    }

    @Override
    public T copy(T element) {
        super.copy(element);
        // Passes a clone rather than this element's own V3, so the target does not hold the same
        // inset object.
        element.setInset(getInset().clone());
        return element;
    }


}
