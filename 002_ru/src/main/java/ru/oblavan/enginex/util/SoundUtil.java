/*
 * Wraps the path in a ResourceLocation and passes it to SoundPlayer; the one-argument form leaves
 * pitch and volume to SoundPlayer.
 */
package ru.oblavan.enginex.util;

import dev.welsario.clientapi.resource.ResourceLocation;

import ru.oblavan.enginex.util.sound.SoundPlayer;

/**
 * Plays a sound given by its path, e.g. "sounds/random/click.ogg", the same form as the
 * {@link ru.oblavan.enginex.util.sound.Sound} constants.
 */
public class SoundUtil {

    public static void play(String path) {
        SoundPlayer.play(ResourceLocation.of(path));
    }

    /**
     * Takes pitch before volume, the payload order; SoundPlayer takes them the other way round.
     */
    public static void play(String path, float pitch, float volume) {
        SoundPlayer.play(ResourceLocation.of(path), volume, pitch);
    }

}
