/*
 * Holds one animation's timing, easing and per-frame update callback, plus optional completion and
 * stop callbacks, a repeat flag and a following clip. Animation stamps the start time and calls
 * update each frame. When update reports the end, Animation removes the clip and calls complete,
 * which runs onComplete, then onStop, then plays the chained clip. The setters return this for
 * chaining, while playAfter returns the next clip instead.
 */
package ru.oblavan.enginex.animation;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import ru.oblavan.enginex.element.AbstractElement;

/**
 * One timed animation of an element, and a link of a chain: {@link #playAfter} names the clip
 * that starts when this one completes. Times are in seconds.
 */
public class AnimationClip {

    private final AbstractElement<?> element;
    private final String name;
    private final double duration;
    /**
     * Seconds to wait after start before the first update call. Clips built by the playAfter
     * overloads get 0.
     */
    private final double delay;
    private final EasingFunc easing;
    private final BiConsumer<AbstractElement<?>, Double> update;

    private Consumer<AbstractElement<?>> onComplete;
    private Consumer<AbstractElement<?>> onStop;
    private boolean repeat;
    /**
     * Played through Animation.play on completion, so it also replaces any running clip with its
     * element and name.
     */
    private AnimationClip next;

    /**
     * Clock time set by start and reset to the frame time on each repeat.
     */
    private double startTime;

    /**
     * Built unstarted; {@link Animation} or a {@link #playAfter} chain starts it.
     */
    public AnimationClip(AbstractElement<?> element, String name, double duration, double delay,
                         EasingFunc easing, BiConsumer<AbstractElement<?>, Double> update) {
        this.element = element;
        this.name = name;
        this.duration = duration;
        this.delay = delay;
        this.easing = easing;
        this.update = update;
    }

    /**
     * Runs once when the clip ends by itself, after its last update; not when it is stopped or
     * replaced.
     */
    public AnimationClip onComplete(Consumer<AbstractElement<?>> onComplete) {
        this.onComplete = onComplete;
        return this;
    }

    /**
     * Runs once whenever the clip ends: completed, stopped or replaced.
     */
    public AnimationClip onStop(Consumer<AbstractElement<?>> onStop) {
        this.onStop = onStop;
        return this;
    }

    /**
     * A repeating clip starts over, delay included, each time it reaches its end, and never
     * completes.
     */
    public AnimationClip setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    /**
     * Chains a linear clip on the same element; returns it so the chain can go on.
     */
    public AnimationClip playAfter(String name, double duration, BiConsumer<AbstractElement<?>, Double> update) {
        return playAfter(name, duration, EasingFunc.LINEAR, update);
    }

    public AnimationClip playAfter(String name, double duration, EasingFunc easing,
                                   BiConsumer<AbstractElement<?>, Double> update) {
        return playAfter(element, name, duration, easing, update);
    }

    public AnimationClip playAfter(AbstractElement<?> element, String name, double duration, EasingFunc easing,
                                   BiConsumer<AbstractElement<?>, Double> update) {
        return playAfter(new AnimationClip(element, name, duration, 0, easing, update));
    }

    /**
     * Starts the given clip, with its own delay, when this one completes; returns it.
     */
    public AnimationClip playAfter(AnimationClip next) {
        this.next = next;
        // Calling playAfter again on this clip replaces the clip stored earlier. Longer chains go
        // through the returned clip.
        return next;
    }

    AbstractElement<?> getElement() {
        return element;
    }

    String getName() {
        return name;
    }

    void start(double now) {
        this.startTime = now;
    }

    /**
     * Nothing happens during the delay; then the update gets the eased progress, and at the end
     * exactly 1.0.
     *
     * @return true once the clip has ended
     */
    boolean update(double now) {
        // Example: started at 10.0 with delay 0.5 and duration 2, at now = 11.5 elapsed is 1.0, so
        // the easing receives 0.5.
        double elapsed = now - startTime - delay;
        if (elapsed < 0) return false;
        // With a zero duration this branch never runs and the clip jumps straight to 1.0, so no
        // division by zero happens.
        if (elapsed < duration) {
            update.accept(element, easing.apply(elapsed / duration));
            return false;
        }
        update.accept(element, 1.0);
        if (repeat) {
            // Restarting from now, rather than from the exact end time, drops any overshoot past
            // the end, and the delay is waited again.
            startTime = now;
            return false;
        }
        return true;
    }

    void complete() {
        if (onComplete != null) onComplete.accept(element);
        // onStop runs after onComplete, and the next clip starts only after both.
        stop();
        if (next != null) Animation.play(next);
    }

    void stop() {
        if (onStop != null) onStop.accept(element);
    }

}
