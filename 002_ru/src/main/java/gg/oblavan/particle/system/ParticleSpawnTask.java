/*
 * A repeating spawner that is run once per pre-tick by ParticleSystem. Every ticksDelay runs, it
 * spawns count particles of one ParticleData in a zone.
 */
package gg.oblavan.particle.system;

import gg.oblavan.particle.system.zone.IParticleZone;

import ru.oblavan.enginex.util.V3;

public class ParticleSpawnTask implements Runnable {

    private ParticleSystem particleSystem;
    private ParticleData particleData;
    private IParticleZone zone;
    private V3 relativePos;
    private int count;
    private int ticksDelay;
    private int ticks;
    private boolean canceled;

    @Override
    public void run() {
        // Because of the pre-increment, ticksDelay 5 spawns on the 5th, 10th and later runs. A
        // ticksDelay of 1 or less spawns on every run.
        if (++ticks < ticksDelay)
            return;

        ticks = 0;
        particleSystem.spawnParticles(particleData, zone, relativePos, count);
    }

    public boolean isCanceled() {
        return canceled;
    }

}
