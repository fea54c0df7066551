/*
 * Draws one skill slot: an icon, a key label, an optional count badge, and a red progress bar
 * turned -90 degrees so it fills the 56x80 slot vertically. `activate` starts a cooldown; while it
 * runs, the progress callback replaces the key label with the remaining seconds. When progress
 * reaches zero, or `reset` is called, `readyToActivate` restores the bracketed key, and the
 * `resetting` flag makes `setKey` wait until then.
 */
package ru.oblavan.csc.skill;

import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class Skill extends CarvedRectangle {
    private Image image;
    private Text keyText;
    private Text countText;
    private ProgressBar progressBar;

    /**
     * True from `activate` until `readyToActivate`, while the key label shows seconds, not the
     * key.
     */
    private boolean resetting = false;
    private long totalMilliseconds = 0L;

    private String key;

    public Skill(String texture, String key) {
        super(2D);
        this.key = key;

        setSize(new V3(56, 80));
        setColor(Palette.BLACK.alpha(0.62));
        setOutlineColor(Palette.GREY.alpha(0.62));
        setOutline(2D);

        progressBar = new ProgressBar(0);
        // The bar is sized 80x56 before the -90 degree rotation, so after turning it covers the
        // 56x80 slot.
        progressBar.setCarveSize(2D).setSize(new V3(80, 56)).setColor(new Color(0, 0, 0, 0)).setRotation(new V3(0, 0, -90));
        progressBar.setAlign(Relative.BOTTOM_LEFT);
        progressBar.getBar().setOutline(2D).setColor(Palette.RED.alpha(0.62));
        addChild(progressBar);

        final Mask mask = new Mask();
        mask.setCarveSize(2D).setOrigin(Relative.TOP).setAlign(Relative.TOP).setPos(new V3(0, 4)).setSize(new V3(48, 48));
        addChild(mask);

        image = new Image(texture);
        image.setSize(new V3(48, 48));
        mask.addChild(image);

        keyText = new Text("[" + key + "]");
        keyText.setOrigin(Relative.BOTTOM).setAlign(Relative.BOTTOM).setPos(new V3(0, -6)).setColor(new Color("FFCA42"));
        // A higher render layer keeps the key label above the progress bar.
        keyText.setRenderLayer(1L);
        addChild(keyText);

        countText = new Text("");
        countText.setShadow(true).setOriginAndAlign(Relative.TOP_RIGHT).setPos(new V3(-4, 4)).setColor(Palette.GREY_LIGHT);
        countText.setEnabled(false);
        addChild(countText);

        progressBar.onChangeProgress((pb, progress) -> {
            if (progress == 0D) {
                readyToActivate();
            } else {
                // Remaining time is the total multiplied by the progress fraction, rounded up:
                // with 5000 ms total and progress 0.41, 2050 / 1000 = 2.05, which shows as 3.
                final long seconds = (long) Math.ceil(totalMilliseconds * progress / 1000D);
                keyText.setValue(String.valueOf(seconds));
            }
        });
    }

    public void setTexture(String texture) {
        this.image.setTexture(texture);
    }

    public void setCount(int count) {
        // Counts of 0 or 1 hide the badge; 2 or more show "x" and the number.
        if (count <= 1) {
            countText.setEnabled(false);
        } else {
            countText.setValue("x" + count).setEnabled(true);
        }
    }

    public void setKey(String key) {
        this.key = key;
        // During a cooldown only the stored key changes; `readyToActivate` shows it once the
        // cooldown ends.
        if (!resetting) keyText.setValue("[" + this.key + "]");
    }

    /**
     * Zeroes the timer and the progress, then restores the label directly, so the label does not
     * depend on the progress callback.
     */
    public void reset() {
        progressBar.setTimer(0L);
        progressBar.setProgress(0);
        readyToActivate();
    }

    public void activate(double seconds) {
        // Seconds become whole milliseconds by truncation; for example, 2.5 gives 2500.
        totalMilliseconds = (long) (seconds * 1000D);

        // The bar jumps straight to full before the timer is set.
        progressBar.setProgressInstant(1D);
        progressBar.setTimer(totalMilliseconds);

        keyText.setColor(Palette.GREY_LIGHT);

        resetting = true;
    }

    private void readyToActivate() {
        keyText.setValue("[" + key + "]").setColor(new Color("FFCA42"));
        resetting = false;
    }

}
