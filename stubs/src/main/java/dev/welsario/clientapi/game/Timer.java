// Stand-in for the game client: the client's tick timer.
package dev.welsario.clientapi.game;

public class Timer {

    private float elapsedPartialTicks;
    private float renderPartialTicks;

    public float getElapsedPartialTicks() {
        return elapsedPartialTicks;
    }

    public float getRenderPartialTicks() {
        return renderPartialTicks;
    }

    public void setPartialTicks(float elapsed, float render) {
        this.elapsedPartialTicks = elapsed;
        this.renderPartialTicks = render;
    }
}
