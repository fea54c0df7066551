/*
 * Shows one running timer as a hotbar row: an icon in a dark square followed by a labelled
 * progress bar. The constructor plays an intro in which the row grows in height, the icon scales
 * in, then the icon slides from the centre to the left edge while the bar fades in and widens.
 * Callers then drive the label through setSeconds and the bar through setProgress. A progress of
 * exactly 0 plays an exit and asks the HotBarModule to stop the timer with this id.
 */
package ru.oblavan.csc.hud.element;

import java.text.MessageFormat;

import ru.oblavan.csc.hud.HotBarModule;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.animation.EasingFunc;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class TimerElement extends Container {

    private final HotBarModule hotBarModule;
    /**
     * Passed back to hotBarModule.stopTimer when the exit animation completes.
     */
    private final String timerId;

    private final CarvedRectangle iconHolder;
    private final ProgressBar progressBar;

    public TimerElement(HotBarModule hotBarModule, String iconTexture, String timerId) {
        this.hotBarModule = hotBarModule;
        this.timerId = timerId;

        // 288 = 36 icon square + 4 gap + 248 bar width.
        setSize(new V3(288, 36));

        iconHolder = new CarvedRectangle(2);
        iconHolder
                .setSize(new V3(36, 36))
                .setColor(Palette.BLACK.alpha(0.62))
                .setOriginAndAlign(Relative.CENTER)
        ;
        addChild(iconHolder);

        Image icon = new Image(iconTexture);
        icon.setSize(new V3(24, 24)).setOriginAndAlign(Relative.CENTER);
        iconHolder.addChild(icon);

        // The bar is a child of iconHolder, with its left edge 4 px past the icon's right edge, so
        // it moves with the icon. It starts at alpha 0 and appears only in the second intro stage.
        progressBar = new ProgressBar(1);
        progressBar
                .setCarveSize(2)
                .setSize(new V3(248, 24))
                .setOrigin(Relative.LEFT)
                .setAlign(Relative.RIGHT)
                .setPos(new V3(4, 0))
                .setAlpha(0);
        progressBar.getText().setShadow(true);
        iconHolder.addChild(progressBar);

        // Label shown until the first setSeconds call.
        progressBar.setText("Применение");

        // Height runs from -8 at progress 0 to -8 + 44 = 36 at progress 1, matching the icon
        // square.
        Animation.play(this, "play", 0.3,
                (el, progress) -> setSize(new V3(288, -8 + 11 * 4.0 * progress))
        );
        // After the 0.3 s scale-in, origin and align x go from 0.5 to 0, moving the icon from the
        // centre to the left edge. Over the same 0.5 s the bar fades in and widens from 122 to 248
        // px.
        Animation.play(iconHolder, "play", 0.3, EasingFunc.EASE_OUT_BACK,
                (el, progress) -> iconHolder.setScale(new V3(progress, progress, progress))
        ).playAfter("play", 0.5, EasingFunc.EASE_OUT_CUBIC,
                (el, progress) -> {
                    iconHolder.setOrigin(new V3(0.5 - 0.5 * progress, 0.5)).setAlign(new V3(0.5 - 0.5 * progress, 0.5));
                    progressBar.setAlpha(progress);
                    progressBar.setSize(new V3(122 + 126 * progress, 24));
                }
        );
    }

    public void setSeconds(double seconds) {
        // The pattern 0.0 gives one decimal digit, so 4 gives 4.0 and 2.46 gives 2.5. The decimal
        // separator follows the default locale.
        String text = MessageFormat.format("Применение {0,number,0.0} сек.", seconds);
        progressBar.setText(text);
    }

    public void setProgress(double progress) {
        progressBar.setProgress(progress);
        // Only an exact 0 starts the exit. The icon rises 60px and fades, and when that finishes
        // the module stops this timer by its id, unless a new start of the id has already taken
        // this row off the layout.
        if (progress == 0) {
            Animation.play(iconHolder, "play", 0.5, (el, animProgress) -> {
                iconHolder.setPos(new V3(0, -60 * animProgress));
                iconHolder.setAlpha(1 - animProgress);
            }).onComplete((el) -> {
                if (getLastParent() != null) hotBarModule.stopTimer(timerId);
            });
        }
    }
}
