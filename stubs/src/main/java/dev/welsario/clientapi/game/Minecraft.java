// Stand-in for the game client: the client's game state (player, world, displayed screen, display).
package dev.welsario.clientapi.game;

import dev.welsario.clientapi.entity.EntityPlayerSP;
import dev.welsario.clientapi.event.gui.ScreenDisplay;
import dev.welsario.clientapi.gui.Screen;
import dev.welsario.clientapi.world.World;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Minecraft {

    private final Thread clientThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Timer timer = new Timer();
    private EntityPlayerSP player;
    private World world;
    private Screen currentScreen;
    private int displayWidth = 1920;
    private int displayHeight = 1080;

    public EntityPlayerSP getPlayer() {
        return player;
    }

    public void setPlayer(EntityPlayerSP player) {
        this.player = player;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public Screen currentScreen() {
        return currentScreen;
    }

    /**
     * Closes the displayed screen, displays the given one (null for none) sized to the scaled
     * resolution, and posts {@link ScreenDisplay} on every call.
     */
    public void displayScreen(Screen screen) {
        Screen old = currentScreen;
        if (old != null) old.close();
        currentScreen = screen;
        if (screen != null) screen.init();
        ScreenDisplay.BUS.post(new ScreenDisplay(screen));
    }

    public Timer getTimer() {
        return timer;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplaySize(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
    }

    /**
     * Runs the task at once on the client thread, or queues it for the next {@link #runTasks()}.
     */
    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread) task.run();
        else tasks.add(task);
    }

    /**
     * Runs the queued tasks; the client does this at the start of each tick and frame.
     */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
