/*
 * A row of key-bind cells sits in the inventory view, centered and shifted 163 units left. Each
 * makeBind call adds one transparent 36-unit cell at the slot given by number. The cell holds the
 * bind texture with the key label on top. Hovering a cell springs its image from 0.75 to full
 * scale.
 */
package ru.oblavan.csc.bind;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.animation.EasingFunc;
import ru.oblavan.enginex.element.Context;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Rectangle;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.renderer.contexts.InventoryContext;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class BindUIService extends Context {

    public BindUIService() {
        setOriginAndAlign(Relative.CENTER);
        setPos(new V3(-163, 0));

        // The texture is registered under the resource name that each Image in makeBind later
        // uses, so it must load before cells render.
        Enginex.loadTextureFromUrl("https://assets.example/csc/mods/bind.png", "test:textures/bind2", "9f2c666078ebf6b5f4d7e49487ad95b0");

        InventoryContext.add(this);
    }

    public void makeBind(String bind, int number) {
        Rectangle cell = new Rectangle();
        // Cells are 36 wide and placed at 36 * number, so they sit edge to edge: number 0 at x 0,
        // number 2 at x 72. A reused number stacks cells. Alpha 0 keeps the cell invisible but
        // still a hover target.
        cell.setColor(Palette.BLACK.alpha(0)).setSize(new V3(36, 36)).setPos(new V3(36*number, 0));
        addChild(cell);

        Image image = new Image("test:textures/bind2");
        // A 26-unit image drawn at 0.75 scale appears about 19.5 units wide until hovered.
        image.setOrigin(Relative.CENTER).setAlign(Relative.TOP).setSize(new V3(26, 26)).setScale(new V3(0.75, 0.75));
        Text text = new Text(String.valueOf(bind));
        text.setOriginAndAlign(Relative.CENTER);
        image.addChild(text);
        cell.addChild(image);

        cell.onHover((element, isHover) -> {
            if (isHover) {
                // Hover grows the image from 0.75 to 1.0 with an overshooting ease.
                Animation.play(image, "play", 0.15, EasingFunc.EASE_OUT_BACK, (el, progress) -> image.getScale().set(0.75 + 0.25 * progress));
            } else {
                // Leaving shrinks it from 1.0 back to 0.75 under the same animation key.
                Animation.play(image, "play", 0.15, EasingFunc.EASE_OUT_BACK, (el, progress) -> image.getScale().set(1 - 0.25 * progress));
            }
        });
    }
}
