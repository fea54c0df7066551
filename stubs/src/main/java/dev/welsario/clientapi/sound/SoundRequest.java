// Stand-in for the game client: a request to play one sound.
package dev.welsario.clientapi.sound;

import dev.welsario.clientapi.resource.ResourceLocation;

public record SoundRequest(SoundCategory category, ResourceLocation location, float pitch, float volume,
                           boolean repeating, float posX, float posY, float posZ,
                           AttenuationType attenuationType) {

    public enum AttenuationType {
        NONE
    }

    public static class Builder {

        private SoundCategory category;
        private ResourceLocation location;
        private float pitch;
        private float volume;
        private boolean repeating;
        private float posX, posY, posZ;
        private AttenuationType attenuationType;

        public static Builder builder() {
            return new Builder();
        }

        public Builder category(SoundCategory category) {
            this.category = category;
            return this;
        }

        public Builder location(ResourceLocation location) {
            this.location = location;
            return this;
        }

        public Builder pitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder volume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder repeating(boolean repeating) {
            this.repeating = repeating;
            return this;
        }

        public Builder posX(float posX) {
            this.posX = posX;
            return this;
        }

        public Builder posY(float posY) {
            this.posY = posY;
            return this;
        }

        public Builder posZ(float posZ) {
            this.posZ = posZ;
            return this;
        }

        public Builder attenuationType(AttenuationType attenuationType) {
            this.attenuationType = attenuationType;
            return this;
        }

        public SoundRequest build() {
            return new SoundRequest(category, location, pitch, volume, repeating, posX, posY, posZ, attenuationType);
        }
    }
}
