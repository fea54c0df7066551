/*
 * Element marked deprecated that draws nothing; copy and clone only carry base-class state into a
 * new Context.
 */
package ru.oblavan.enginex.element;

@Deprecated
public class Context extends AbstractElement<Context> {

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {}

    @Override
    public Context copy(Context element) {
        super.copy(element);
        return element;
    }

    @Override
    public Context clone() {
        return copy(new Context());
    }
}
