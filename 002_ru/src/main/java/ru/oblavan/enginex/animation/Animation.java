/*
 * Drives named clips of each element from one static list. play stops any clip with the same
 * element and name, stamps the new clip with the current clock time and appends it. The handler
 * installed by registerEvents advances every clip each frame and completes those that report their
 * end. stop removes clips and runs their onStop, and unload empties the list without callbacks.
 */
package ru.oblavan.enginex.animation;

import dev.welsario.clientapi.event.render.RenderTickPre;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.DoubleSupplier;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;

/**
 * The running clips, at most one for each element and name, advanced once a frame. Durations
 * and delays are in seconds; without an easing the progress is linear.
 */
public class Animation {

    /**
     * List order is update order. Lookups and removal compare by identity, since AnimationClip
     * does not override equals.
     */
    private static final List<AnimationClip> clips = new ArrayList<>();

    /**
     * The time in seconds that the clips run on; tests replace it.
     */
    static DoubleSupplier clock = () -> System.nanoTime() / 1e9;

    public static AnimationClip play(AbstractElement<?> element, String name, double duration,
                                     BiConsumer<AbstractElement<?>, Double> update) {
        return play(element, name, duration, 0, EasingFunc.LINEAR, update);
    }

    public static AnimationClip play(AbstractElement<?> element, String name, double duration, double delay,
                                     BiConsumer<AbstractElement<?>, Double> update) {
        return play(element, name, duration, delay, EasingFunc.LINEAR, update);
    }

    public static AnimationClip play(AbstractElement<?> element, String name, double duration, EasingFunc easing,
                                     BiConsumer<AbstractElement<?>, Double> update) {
        return play(element, name, duration, 0, easing, update);
    }

    /**
     * Starts the clip now, replacing (and stopping) a running clip of the same element and name.
     */
    public static AnimationClip play(AbstractElement<?> element, String name, double duration, double delay,
                                     EasingFunc easing, BiConsumer<AbstractElement<?>, Double> update) {
        return play(new AnimationClip(element, name, duration, delay, easing, update));
    }

    static AnimationClip play(AnimationClip clip) {
        // Stopping first runs the replaced clip's onStop before the new clip starts, and keeps the
        // list from holding two clips with the same element and name.
        stop(clip.getElement(), clip.getName());
        // The start time is taken here, so the delay counts from the play call, not from the first
        // frame.
        clip.start(clock.getAsDouble());
        clips.add(clip);
        return clip;
    }

    /**
     * Ends the clip without completing it: its onStop runs, its onComplete and chain do not.
     */
    public static void stop(AbstractElement<?> element, String name) {
        // Iterates over a copy because onStop may play or stop clips. Checking remove's result
        // keeps a clip that a callback already removed from being stopped twice.
        for (AnimationClip clip : new ArrayList<>(clips)) {
            if (clip.getElement() == element && clip.getName().equals(name) && clips.remove(clip)) clip.stop();
        }
    }

    /**
     * Stops every clip of the element.
     */
    public static void stop(AbstractElement<?> element) {
        for (AnimationClip clip : new ArrayList<>(clips)) {
            if (clip.getElement() == element && clips.remove(clip)) clip.stop();
        }
    }

    /**
     * True while such a clip runs, its delay included.
     */
    public static boolean hasAnimation(AbstractElement<?> element, String name) {
        for (AnimationClip clip : clips) {
            if (clip.getElement() == element && clip.getName().equals(name)) return true;
        }
        return false;
    }

    public static void registerEvents() {
        // Until this runs, played clips are stored but never advanced.
        Enginex.registerEvent(RenderTickPre.class, event -> update());
    }

    /**
     * Drops every clip without running its callbacks.
     */
    public static void unload() {
        clips.clear();
    }

    private static void update() {
        // The clock is read once per frame, so every clip in the frame sees the same time.
        double now = clock.getAsDouble();
        // A callback may play or stop clips, so the frame runs over a copy, and a clip that an
        // earlier callback removed is skipped.
        for (AnimationClip clip : new ArrayList<>(clips)) {
            // remove succeeds only once, so complete runs at most once per clip. A chained clip
            // that complete plays joins the live list but not this frame's copy, so its first
            // update comes next frame.
            if (clips.contains(clip) && clip.update(now) && clips.remove(clip)) clip.complete();
        }
    }

}
