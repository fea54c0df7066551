/*
 * Concrete element with an empty render, adding nothing visible beside its children.
 */
package ru.oblavan.enginex.element;

/**
 * An element that draws nothing itself and only groups its children.
 */
public class Container extends AbstractElement<Container> {

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
    }
}
