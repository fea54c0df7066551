/*
 * Runs the Animation scheduler on a fake clock: each frame sets the time and draws a frame, which
 * advances every clip on loaded elements. The tests record progress, complete and stop callbacks
 * as strings. They then compare the exact order of those strings, which shows when a clip waits,
 * eases, ends, is replaced or hands over to the next clip in a chain.
 */
package ru.oblavan.enginex.animation;

import dev.welsario.clientapi.host.ClientHost;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.oblavan.clientapi.JavaMod;
import ru.oblavan.enginex.element.Container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AnimationTest {

    /**
     * Saved once so unload can put the real clock back after each test's replacement.
     */
    private static final DoubleSupplier SYSTEM_CLOCK = Animation.clock;

    /**
     * A one-element array lets the clock lambda read a time that frameAt changes.
     */
    private final double[] now = {0};
    private final List<String> events = new ArrayList<>();
    private Container element;

    @BeforeEach
    void load() {
        ClientHost.reset();
        ClientHost.load(new JavaMod() {
        });
        Animation.clock = () -> now[0];
        element = new Container();
    }

    @AfterEach
    void unload() {
        ClientHost.unload();
        Animation.clock = SYSTEM_CLOCK;
    }

    private void frameAt(double seconds) {
        now[0] = seconds;
        ClientHost.frame();
    }

    @Test
    void clipWaitsOutItsDelayThenEasesAndEndsAtExactlyOne() {
        // Duration 1 after a 0.5 delay, starting at time 0; the frame at 0.25 is still inside the
        // delay and reports nothing.
        Animation.play(element, "fade", 1, 0.5, EasingFunc.EASE_OUT_CUBIC, (el, p) -> events.add("fade " + p))
                .onComplete(el -> events.add("complete"))
                .onStop(el -> events.add("stop"));

        frameAt(0.25);
        // At 1 the clip is half done; ease-out cubic gives 1 − (1 − 0.5)³ = 0.875.
        frameAt(1);
        assertTrue(Animation.hasAnimation(element, "fade"));
        // At 1.6 the clip is past its end at 1.5, so it reports exactly 1.0, then complete, then
        // stop; the frame at 2 adds nothing.
        frameAt(1.6);
        frameAt(2);

        assertEquals(List.of("fade 0.875", "fade 1.0", "complete", "stop"), events);
        assertFalse(Animation.hasAnimation(element, "fade"));
    }

    @Test
    void replacedOrStoppedClipStopsWithoutCompleting() {
        Animation.play(element, "play", 1, (el, p) -> events.add("first " + p))
                .onComplete(el -> events.add("first complete"))
                .onStop(el -> events.add("first stop"));
        // The same name on the same element replaces the first clip, which stops without
        // completing.
        Animation.play(element, "play", 1, (el, p) -> events.add("second " + p))
                .onComplete(el -> events.add("second complete"))
                .onStop(el -> events.add("second stop"));

        frameAt(0.5);
        // Stopping the element stops its running clip at once, so the frame at 2 reports nothing
        // more.
        Animation.stop(element);
        frameAt(2);

        assertEquals(List.of("first stop", "second 0.5", "second stop"), events);
    }

    @Test
    void chainStartsEachClipWhenThePreviousCompletes() {
        Container other = new Container();
        // The first clip ends at 1; hold starts on that frame and reports 0.5 at 1.5 and 1.0 at 2.
        Animation.play(element, "play", 1, (el, p) -> events.add("in " + p))
                .playAfter("play", 1, (el, p) -> events.add("hold " + p))
                .playAfter(new AnimationClip(other, "play", 1, 2, EasingFunc.LINEAR, (el, p) -> events.add("out " + p)));

        frameAt(1);
        frameAt(1.5);
        frameAt(2);
        frameAt(3.5);
        // At 3.5 it is still inside its delay, yet it already counts as an animation on the other
        // element.
        assertTrue(Animation.hasAnimation(other, "play"));
        frameAt(4.5);
        frameAt(5);

        assertEquals(List.of("in 1.0", "hold 0.5", "hold 1.0", "out 0.5", "out 1.0"), events);
    }

}
