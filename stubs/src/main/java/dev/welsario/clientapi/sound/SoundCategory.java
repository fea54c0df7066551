// Stand-in for the game client: the volume category of a sound.
package dev.welsario.clientapi.sound;

public enum SoundCategory {
    MASTER
}
