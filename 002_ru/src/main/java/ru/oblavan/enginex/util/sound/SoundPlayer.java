/*
 * Plays one-shot sounds through the client API's sound handler. Each shorter overload fills in one
 * default and delegates to the next, ending in the full overload that builds and sends a
 * non-repeating request.
 */
package ru.oblavan.enginex.util.sound;

import dev.welsario.clientapi.resource.ResourceLocation;
import dev.welsario.clientapi.sound.SoundCategory;
import dev.welsario.clientapi.sound.SoundRequest;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.V3;

public class SoundPlayer {

    /**
     * Defaults are volume and pitch 1, the player's position, the MASTER category and
     * AttenuationType.NONE.
     */
    public static void play(ResourceLocation location) {
        play(location, 1f, 1f);
    }

    public static void play(ResourceLocation location,
                            float volume, float pitch) {
        // Reads V3.playerPos when called, so the sound is placed where the player is at that
        // moment.
        play(location, V3.playerPos, volume, pitch);
    }

    public static void play(ResourceLocation location, V3 pos,
                            float volume, float pitch) {
        play(location, pos, volume, pitch, SoundCategory.MASTER);
    }

    public static void play(ResourceLocation location, V3 pos,
                            float volume, float pitch,
                            SoundCategory category) {
        play(location, pos, volume, pitch, category, SoundRequest.AttenuationType.NONE);
    }

    public static void play(ResourceLocation location, V3 pos,
                            float volume, float pitch,
                            SoundCategory category, SoundRequest.AttenuationType attenuation) {
        // Every overload ends here, so the volume sent is always half the caller's, and the
        // default 1.0 becomes 0.5.
        volume /= 2;
        SoundRequest sound = SoundRequest.Builder.builder()
                .category(category)
                .location(location)
                .pitch(pitch)
                .volume(volume)
                .repeating(false)
                .posX((float) pos.getX())
                .posY((float) pos.getY())
                .posZ((float) pos.getZ())
                .attenuationType(attenuation)
                .build();
        Enginex.getClientApi().soundHandler().playSound(sound);
    }

}
