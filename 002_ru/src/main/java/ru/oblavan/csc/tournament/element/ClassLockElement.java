/*
 * Builds one 68x96 class-lock slot card. It starts as an empty translucent grey card and receives
 * a green outline when marked as picking. setData rebuilds its contents with the class icon and
 * class type label, recolours it for the status, and plays a short pop animation.
 */
package ru.oblavan.csc.tournament.element;

import ru.oblavan.csc.tournament.data.ClassLockData;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.animation.EasingFunc;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class ClassLockElement extends CarvedRectangle {
    
    public ClassLockElement() {
        setSize(new V3(68, 96));
        setColor(Palette.GREY_DARK.alpha(0.62));
        setOriginAndAlign(Relative.CENTER);
    }
    
    /**
     * Only the outline changes here; a later setData call overwrites it with the status colour.
     */
    public void setPicking() {
        setOutlineColor(Palette.GREEN_MIDDLE);
    }
    
    /**
     * Clearing the children first makes repeated calls replace the icon and label rather than
     * stack new ones on top of the old.
     */
    public void setData(ClassLockData data) {
        setColor(data.getStatus().getColor());
        setOutlineColor(data.getStatus().getColor());
        
        clearChilds();
        
        Mask mask = new Mask()
                .setSize(new V3(64, 64))
                .setOriginAndAlign(Relative.TOP)
                .setPos(new V3(0, 2))
                .setCarveCorners(true, true, false, false);
        addChild(mask);
        
        Image image = new Image(data.getIcon())
                .setSize(new V3(64, 64));
        mask.addChild(image);
        
        Text text = new Text(data.getClassType())
                .setOriginAndAlign(Relative.BOTTOM)
                .setPos(new V3(0, -8));
        addChild(text);
        
        // The first 0.15 s step grows the scale from 1 to 1.1. A second 0.15 s step, chained via
        // playAfter under the same key, shrinks it from 1.1 back to 1 with bounce easing. At
        // progress 0.5 the scale is 1.05 in both steps.
        Animation.play(this, "play", 0.15, (element, progress) -> {
            double scale = 1 + 0.1 * progress;
            setScale(new V3(scale, scale, scale));
        }).playAfter("play", 0.15, EasingFunc.EASE_OUT_BOUNCE, (element, progress) -> {
            double scale = 1.1 - 0.1 * progress;
            setScale(new V3(scale, scale, scale));
        });
    }
    
}
