// Stand-in for the game client: the sound system; it keeps the requests it is asked to play.
package dev.welsario.clientapi.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoundHandler {

    private final List<SoundRequest> played = new CopyOnWriteArrayList<>();

    public void playSound(SoundRequest request) {
        played.add(request);
    }

    /**
     * @return every request played, in order
     */
    public List<SoundRequest> getPlayed() {
        return played;
    }
}
