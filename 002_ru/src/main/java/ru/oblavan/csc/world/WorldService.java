/*
 * Owns one particle system, which it adds to the world render context, and dispatches effect
 * transfers by their leading int id. Id 1 builds the revival effect on first use and plays it from
 * the rest of the transfer.
 */
package ru.oblavan.csc.world;

import gg.oblavan.particle.system.ParticleSystem;

import ru.oblavan.enginex.renderer.contexts.WorldContext;
import ru.oblavan.enginex.util.ModTransfer;

public class WorldService {

    private final ParticleSystem particleSystem;

    private RevivalistPlay revivalistPlay;

    public WorldService() {
        ParticleSystem.initialize();
        this.particleSystem = new ParticleSystem();
        WorldContext.add(this.particleSystem);
    }

    public void onEffectPlay(ModTransfer transfer) {
        // Any other id is read and then ignored.
        switch (transfer.readInt()) {
            case 1:
                if (this.revivalistPlay == null) {
                    this.revivalistPlay = new RevivalistPlay(this.particleSystem);
                }
                this.revivalistPlay.play(transfer);
                break;
        }
    }

}
