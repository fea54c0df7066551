// Stand-in for the game client: LWJGL 2's mouse; it holds the cursor position the host sets.
package org.lwjgl.input;

public final class Mouse {

    private static int x;
    private static int y;

    private Mouse() {
    }

    /**
     * @param newX in display pixels from the left
     * @param newY in display pixels from the bottom
     */
    public static void setCursorPosition(int newX, int newY) {
        // Only stores the values; LWJGL 2 also moves the system cursor.
        x = newX;
        y = newY;
    }

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }
}
