// Stand-in for the game client: LWJGL 2's keyboard; a key is down only while the host sets it.
package org.lwjgl.input;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Keyboard {

    public static final int KEY_TAB = 15;
    public static final int KEY_LSHIFT = 42;

    private static final Set<Integer> DOWN = ConcurrentHashMap.newKeySet();
    private static char eventCharacter;

    private Keyboard() {
    }

    /**
     * Reports a key as down only while setKeyDown has marked it, whereas LWJGL 2 reports polled
     * hardware state and throws when the keyboard isn't created.
     */
    public static boolean isKeyDown(int key) {
        return DOWN.contains(key);
    }

    public static void setKeyDown(int key, boolean down) {
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }

    /**
     * @return the character of the last key typed
     */
    public static char getEventCharacter() {
        return eventCharacter;
    }

    public static void setEventCharacter(char character) {
        eventCharacter = character;
    }
}
