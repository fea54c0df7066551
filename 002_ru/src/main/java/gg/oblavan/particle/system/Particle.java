/*
 * Holds the state of one particle. Start values come from ParticleData, and the particle then ages
 * frame by frame into current velocity, size, rotation, color and texture. setPos and initialize
 * must run before renderTick, because initialize never assigns pos. renderTick must run before
 * getPositionedPoses and the getters, since it fills size, color and textureData.
 * getPositionedPoses turns size, rotation and position into the four corners of a quad.
 */
package gg.oblavan.particle.system;

import gg.oblavan.particle.system.texture.TextureData;

import java.util.function.Consumer;

import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.V3;

public class Particle {

    private ParticleData particleData;
    private TextureData textureData;

    private V3 pos;
    private V3 startVelocity;
    private V3 velocity;
    private V3 startSize;
    private V3 size;
    private V3 rotation;
    private V3 startRotationVelocity;
    private V3 rotationVelocity;
    private boolean lookAtPlayerYaw;
    private boolean lookAtPlayerPitch;
    private Color startColor;
    private Color color;

    private double lifeTicks;
    private double maxLifeTicks;
    private Consumer<Particle> tickProcessor;

    /**
     * The generated rotation vector is kept as is and changed in place each frame by renderTick.
     */
    public void initialize(ParticleData particleData) {
        this.particleData = particleData;

        startVelocity = particleData.generateVelocity(this);
        startSize = particleData.generateSize(this);
        rotation = particleData.generateRotation(this);
        startRotationVelocity = particleData.generateRotationVelocity(this);
        startColor = particleData.generateColor(this);
        maxLifeTicks = particleData.generateLifeTicks(this);
        lookAtPlayerYaw = particleData.isLookAtPlayerYaw();
        lookAtPlayerPitch = particleData.isLookAtPlayerPitch();
        tickProcessor = particleData.getTickProcessor();
    }

    public boolean renderTick(double partialTicks) {
        // Life advances at three quarters of the frame fraction. With maxLifeTicks 30 and
        // partialTicks 1, the 40th call reaches 30 and returns false.
        lifeTicks += partialTicks * 0.75;

        if (lifeTicks >= maxLifeTicks) {
            return false;
        }

        // The early return keeps this ratio below 1, so every curve lookup gets a progress in
        // [0,1).
        double lifeProgress = lifeTicks / maxLifeTicks;
        velocity = particleData.processVelocityWithCurve(startVelocity, lifeProgress);
        size = particleData.processSizeWithCurve(startSize, lifeProgress);
        rotationVelocity = particleData.processRotationVelocityWithCurve(startRotationVelocity, lifeProgress);
        color = particleData.processColorWithCurve(startColor, lifeProgress);

        // The velocity has to be recomputed before moving, so the step uses this frame's curve
        // value.
        move(partialTicks);
        // The clone keeps rotationVelocity from being scaled in place.
        rotation.add(rotationVelocity.clone().multiply(partialTicks));

        if (tickProcessor != null) {
            tickProcessor.accept(this);
        }

        // The texture region is chosen from life progress, so the picture can change over the
        // particle's life.
        textureData = particleData.getTextureStorage().getTextureData(this, lifeProgress);
        return true;
    }

    private V3[] getPoses() {
        // The clone leaves size untouched, and zeroing z keeps the quad flat in its local plane.
        // For size (2,4), the corners are (-1,-2), (-1,2), (1,2) and (1,-2).
        V3 halfSize = size.clone().divide(2).setZ(0);
        V3 pos1 = halfSize.clone().multiply(-1);
        V3 pos2 = new V3(-halfSize.getX(), halfSize.getY());
        V3 pos3 = halfSize.clone();
        V3 pos4 = new V3(halfSize.getX(), -halfSize.getY());

        // The corners go around the square in order, and the vertex UVs in ParticleSystem follow
        // this same order.
        return new V3[]{pos1, pos2, pos3, pos4};
    }

    public V3[] getPositionedPoses() {
        V3[] poses = getPoses();
        for (V3 pos : poses) {
            // rotate writes into the vector it receives and returns that same vector. Together
            // with the in-place add, this updates the array's own elements even though only the
            // loop variable is reassigned. The rotation's y is used as yaw, x as pitch and z as
            // roll.
            pos = rotate(pos, rotation.getY(), rotation.getX(), rotation.getZ());
            pos.add(this.pos);
        }

        return poses;
    }

    private void move(double partialTicks) {
        V3 move = velocity.clone().multiply(partialTicks);
        pos.add(move);
    }

    /**
     * Rotates the vertex over the three axes
     *
     * @param yaw   Yaw (over the y axis)
     * @param pitch Pitch (over the x axis)
     * @param roll  Roll (over the z axis)
     */
    private static V3 rotate(V3 vertex, double yaw, double pitch, double roll) {
        // The angles arrive in degrees.
        yaw = Math.toRadians(yaw);
        pitch = Math.toRadians(pitch);
        roll = Math.toRadians(roll);

        double cosa = Math.cos(roll);
        double sina = Math.sin(roll);

        double cosb = Math.cos(yaw);
        double sinb = Math.sin(yaw);

        double cosc = Math.cos(pitch);
        double sinc = Math.sin(pitch);

        // The nine terms form Rz(roll)·Ry(yaw)·Rx(pitch), so the vertex turns about x first, then
        // y, then z. With all three angles at zero, this is the identity.
        double Axx = cosa * cosb;
        double Axy = cosa * sinb * sinc - sina * cosc;
        double Axz = cosa * sinb * cosc + sina * sinc;

        double Ayx = sina * cosb;
        double Ayy = sina * sinb * sinc + cosa * cosc;
        double Ayz = sina * sinb * cosc - cosa * sinc;

        double Azx = -sinb;
        double Azy = cosb * sinc;
        double Azz = cosb * cosc;

        // The components are read before set overwrites them, because each new coordinate needs
        // all three old ones.
        double x = vertex.getX();
        double y = vertex.getY();
        double z = vertex.getZ();

        vertex.set(Axx * x + Axy * y + Axz * z, Ayx * x + Ayy * y + Ayz * z, Azx * x + Azy * y + Azz * z);
        return vertex;
    }

    public TextureData getTextureData() {
        return textureData;
    }

    public V3 getRotation() {
        return rotation;
    }

    public boolean isLookAtPlayerYaw() {
        return lookAtPlayerYaw;
    }

    public boolean isLookAtPlayerPitch() {
        return lookAtPlayerPitch;
    }

    public Color getColor() {
        return color;
    }

    /**
     * The vector is kept, not copied, and move() changes it in place every frame.
     */
    public void setPos(V3 pos) {
        this.pos = pos;
    }

}
