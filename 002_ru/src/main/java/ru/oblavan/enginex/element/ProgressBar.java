package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.MathUtil;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * Carved rectangle with child rectangle and text elements
 * representing current progress and displayed text
 */
public class ProgressBar extends AbstractCarvedRectangle<ProgressBar> {

  protected final CarvedRectangle bar;
  protected final Text text;

  protected List<BiConsumer<ProgressBar, Double>> onChangeProgressListeners = new ArrayList<>();
  protected List<BiConsumer<ProgressBar, Integer>>
      onTimerTickListeners =
      new ArrayList<>();

  protected double progress;
  protected double needProgress;
  protected double inset;
  protected double changeSpeed = 0.45d;

  protected long startTime;
  protected long endTime;

  protected boolean timer;
  protected boolean autoTextOnTimer = false;

  public ProgressBar() {
    this(0d);
  }

  public ProgressBar(double progress) {
    this(progress, 0d);
  }

  public ProgressBar(double progress, double inset) {
    this(progress, inset, Palette.BLUE.getColor());
  }

  public ProgressBar(double progress, double inset, Color color) {
    this.inset = inset;

    // Background color is black at 0.62 alpha. The bar takes the color passed in.
    setColor(new Color(0, 0, 0, 0.62));

    bar = new CarvedRectangle();
    bar
        .setOrigin(Relative.LEFT)
        .setAlign(Relative.LEFT)
        .setColor(color);
    addChild(bar);

    text = new Text();
    text
        .setOrigin(Relative.CENTER)
        .setAlign(Relative.CENTER);
    addChild(text);

    // This runs last because updateSize reads the bar.
    setProgressInstant(progress);
  }

  /**
   * @return bar rectangle element
   */
  public CarvedRectangle getBar() {
    return bar;
  }

  /**
   * @return text element
   */
  public Text getText() {
    return text;
  }

  /**
   * @param text new text to display
   * @return self
   */
  public ProgressBar setText(String text) {
    this.text.setValue(text);
    return this;
  }

  /**
   * Gets needed value of the progress.
   * May not be equal to the current progress
   * because of smooth progress change
   *
   * @return needed progress
   */
  public double getProgress() {
    return needProgress;
  }

  /**
   * Changes the needed progress
   * to this value from current progress
   * with speed of changeSpeed value
   *
   * @param progress new progress value
   * @return self
   */
  public ProgressBar setProgress(double progress) {
    // The value is clamped to the range 0 to 1, so 1.3 becomes 1. The displayed progress moves
    // toward it in preRender.
    this.needProgress = Math.min(Math.max(progress, 0), 1);
    return this;
  }

  /**
   * @return changing speed of the progress
   */
  public double getChangeSpeed() {
    return changeSpeed;
  }

  /**
   * Sets changeSpeed of progress.
   *
   * @param changeSpeed new changing speed
   * @return self
   */
  public ProgressBar setChangeSpeed(double changeSpeed) {
    this.changeSpeed = changeSpeed;
    return this;
  }

  /**
   * @return that text displays timer value on tick
   */
  public boolean getAutoTextOnTimer() {
    return autoTextOnTimer;
  }

  /**
   * Sets should text update time on timer tick.
   * Timer tick amount of time from current time to specified milliseconds.
   * Timer stops then progress becomes 0
   *
   * @param autoTextOnTimer does text display
   * @return self
   */
  public ProgressBar setAutoTextOnTimer(boolean autoTextOnTimer) {
    this.autoTextOnTimer = autoTextOnTimer;
    return this;
  }
  /**
   * Sets current time as start and time from it as end
   *
   * @param time offset from current time
   */
  public void setTimer(long time) {
    // The time is an offset in milliseconds.
    long startTime = Instant.now().toEpochMilli();
    setTimer(startTime, startTime + time);
  }

  /**
   * Sets end and start time in milliseconds.
   * Timer tick animation when system's milliseconds time
   * is between start and end time
   *
   * @param startTime start milliseconds
   * @param endTime end milliseconds
   */
  public void setTimer(long startTime, long endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
    // The progress is not reset here. While the current time is before endTime, preRender drives
    // it, and the flag makes the reset to 0 happen once after the end.
    timer = true;
  }

  /**
   * Sets progress immediately, without smooth change
   *
   * @param progress new progress
   * @return self
   */
  public ProgressBar setProgressInstant(double progress) {
    internalSetProgress(progress);
    this.needProgress = this.progress;
    return this;
  }

  /**
   * Sets internal progress value to clamped value and updates bar rectangle
   *
   * @param progress new progress value
   */
  private void internalSetProgress(double progress) {
    this.progress = Math.min(Math.max(progress, 0), 1);

    updateSize();

    // Listeners run in the order they were added, on every applied change, including instant ones.
    for (BiConsumer<ProgressBar, Double> consumer : onChangeProgressListeners)
      consumer.accept(this, this.progress);
  }

  @Override
  public ProgressBar setSize(V3 size) {
    super.setSize(size);

    updateSize();

    return this;
  }

  // Updating case when size or progress changed
  protected void updateSize() {
    // The bar width is the inner width times progress: a width of 100 with an inset of 2 at
    // progress 0.5 gives 48. Height loses the inset on both sides.
    bar.getSize().setX((size.getX() - inset * 2) * progress).setY(size.getY() - inset * 2);
    bar.setPos(new V3(inset, 0, bar.getPos().getZ()));
  }

  @Override
  public ProgressBar setCarveSize(double carveSize) {
    super.setCarveSize(carveSize);
    // Passed to the bar so its corners match the background.
    bar.setCarveSize(carveSize);
    return this;
  }

  @Override
  public void preRender(double partialTicks, double mouseX, double mouseY) {
    super.preRender(partialTicks, mouseX, mouseY);

    long currentMillis = Instant.now().toEpochMilli();

    // endTime starts at 0, so this branch only runs once a timer is set.
    if (currentMillis < endTime) {
      double
          duration = (double) endTime - startTime,
          remaining = (double) endTime - currentMillis;

      // When 50 ms or less remain, it counts as finished, so the bar and seconds reach 0 before
      // the last frame.
      if (remaining <= 50)
        remaining = 0;

      // Progress is the fraction of time left. With start 0, end 10000 and now 4000, the target is
      // 0.6 and seconds is 6. The bar still moves toward it smoothly.
      setProgress(remaining / duration);

      int seconds = (int) (remaining / 1000d);

      if (autoTextOnTimer) {
        this.text.setValue(Enginex.formatSeconds(seconds));
      }

      // Tick listeners are called every frame while the timer runs, not once per second, so the
      // same seconds value repeats.
      for (BiConsumer<ProgressBar, Integer> consumer : onTimerTickListeners)
        consumer.accept(this, seconds);
    } else if (timer) {
      timer = false;
      setProgressInstant(0d);
    }

    // Each frame moves the progress toward the target by changeSpeed scaled by partial ticks, and
    // no further than the target after a long frame.
    double newProgress = MathUtil.lerp(progress, needProgress, Math.min(1, changeSpeed * Enginex.getPartialTicks()));

    // If nothing changed, layout and listeners are skipped.
    if (newProgress == progress)
      return;

    internalSetProgress(newProgress);
  }

  /**
   * Adds listener to change progress
   *
   * @param consumer consumer of changes
   */
  public void onChangeProgress(BiConsumer<ProgressBar, Double> consumer) {
    onChangeProgressListeners.add(consumer);
  }

  /**
   * Adds listener to update in seconds
   *
   * @param consumer consumer of changes
   */
  public void onTimerTick(BiConsumer<ProgressBar, Integer> consumer) {
    onTimerTickListeners.add(consumer);
  }

  @Override
  public void parseFromJson(JsonObject json) {
    // Child settings are applied first, so a top-level "text" overrides the text element's value.
    if (json.has("text_element")) {
      getText().parseFromJson(json.get("text_element").getAsJsonObject());
    }
    if (json.has("bar_element")) {
      getBar().parseFromJson(json.get("bar_element").getAsJsonObject());
    }
    if (json.has("text")) {
      setText(json.get("text").getAsString());
    }
    if (json.has("progress")) {
      setProgressInstant(json.get("progress").getAsDouble());
    }
    if (json.has("changeSpeed")) {
      setChangeSpeed(json.get("changeSpeed").getAsDouble());
    }
    if (json.has("autoTextOnTimer")) {
      setAutoTextOnTimer(json.get("autoTextOnTimer").getAsBoolean());
    }
    super.parseFromJson(json);
  }

  @Override
  public ProgressBar copy(ProgressBar element) {
    super.copy(element);
    // The target progress is set instantly on the copy. Listeners and timer state are not copied.
    element.setProgressInstant(getProgress())
        .setChangeSpeed(getChangeSpeed())
        .setAutoTextOnTimer(getAutoTextOnTimer());

    // The children are copied into the new element's own text and bar, which stay attached to it.
    getText().copy(element.getText());
    getBar().copy(element.getBar());

    return element;
  }

  @Override
  public ProgressBar clone() {
    return copy(new ProgressBar());
  }
}
