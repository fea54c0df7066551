// Stand-in for the game client: an active potion effect on an entity.
package dev.welsario.clientapi.potion;

public class PotionEffect {

    private final Potion potion;
    private final int duration;
    private final int amplifier;

    /**
     * @param duration in ticks
     */
    public PotionEffect(Potion potion, int duration, int amplifier) {
        this.potion = potion;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Potion getPotion() {
        return potion;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }
}
