/*
 * Concrete carved rectangle; the one-argument constructor sets how deep its corners are cut.
 */
package ru.oblavan.enginex.element;

/**
 * A filled rectangle with cut corners and an outline.
 */
public class CarvedRectangle extends AbstractCarvedRectangle<CarvedRectangle> {

    public CarvedRectangle() {
    }

    public CarvedRectangle(double carveSize) {
        this.carveSize = carveSize;
    }
}
