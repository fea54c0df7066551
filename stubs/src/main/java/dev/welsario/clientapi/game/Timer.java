// Stand-in for the game client: the client's tick timer, 20 ticks a second on the real clock.
package dev.welsario.clientapi.game;

import java.util.function.DoubleSupplier;

public class Timer {

    private static final double TICKS_PER_SECOND = 20;

    private DoubleSupplier clock = () -> System.nanoTime() / 1e9;
    private double lastUpdate = clock.getAsDouble();
    private float elapsedPartialTicks;
    private float renderPartialTicks;

    /**
     * Called once a frame: the elapsed partial ticks become the ticks since the previous call, and
     * the render partial ticks the fraction of the current tick.
     */
    public void update() {
        double now = clock.getAsDouble();
        elapsedPartialTicks = (float) ((now - lastUpdate) * TICKS_PER_SECOND);
        renderPartialTicks = (renderPartialTicks + elapsedPartialTicks) % 1;
        lastUpdate = now;
    }

    public float getElapsedPartialTicks() {
        return elapsedPartialTicks;
    }

    public float getRenderPartialTicks() {
        return renderPartialTicks;
    }

    /**
     * Runs the timer on another clock, in seconds, from its current time on.
     */
    public void setClock(DoubleSupplier clock) {
        this.clock = clock;
        lastUpdate = clock.getAsDouble();
    }
}
