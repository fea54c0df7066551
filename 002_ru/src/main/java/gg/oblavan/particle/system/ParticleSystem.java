/*
 * A renderable element that owns the live particles, grouped by their ParticleData, together with
 * a set of repeating spawn tasks. Each pre-tick runs the tasks and drops the canceled ones. Each
 * render ages every particle, removes the dead ones and groups left empty, and draws the rest as
 * textured quads in one batch against a single atlas texture. The static initialize() loads that
 * atlas, and render binds it by the same location.
 */
package gg.oblavan.particle.system;

import dev.welsario.clientapi.entity.EntityPlayerSP;
import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.render.BufferBuilder;
import dev.welsario.clientapi.render.DefaultVertexFormats;
import dev.welsario.clientapi.render.Tessellator;
import dev.welsario.clientapi.resource.ResourceLocation;

import gg.oblavan.particle.system.texture.TextureData;
import gg.oblavan.particle.system.zone.IParticleZone;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.TextureManager;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

public class ParticleSystem extends AbstractElement {

    /**
     * The groups are keyed by ParticleData through a HashMap, so grouping follows ParticleData's
     * equals and hashCode.
     */
    private final Map<ParticleData, Set<Particle>> particlesMap = new HashMap<>();
    private final Set<ParticleSpawnTask> tasks = new HashSet<>();
    private boolean isWorldParticleSystem;

    public ParticleSystem() {
        setFrustumCulling(false);
        setWorldRenderDistance(-1);
        onPreTick(element -> {
            // The explicit iterator lets canceled tasks be removed during the loop.
            Iterator<ParticleSpawnTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                ParticleSpawnTask task = iterator.next();
                if (task.isCanceled()) {
                    iterator.remove();
                    continue;
                }

                task.run();
            }
        });
    }

    @Override
    public AbstractElement setLastParent(AbstractElement lastParent) {
        super.setLastParent(lastParent);
        // World context is read from the topmost parent when a parent is set, and render decides
        // on its scale from it.
        isWorldParticleSystem = getUpperParent().isWorldContext();

        return this;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        // The argument is replaced by the engine's own partial ticks, which then drive particle
        // aging.
        partialTicks = Enginex.getPartialTicks();

        GlStateManager.disableAlpha();
        GlStateManager.enableBlend();
        GlStateManager.enableTexture2D();
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 771);

        // The push here and the popMatrix below keep the scale from reaching later rendering.
        GlStateManager.pushMatrix();
        ResourceLocation location = ResourceLocation.of("particles:textures/particle/atlas");
        Enginex.getClientApi().renderEngine().bindTexture(location);

        if (isWorldParticleSystem) {
            // In world context this mirrors x and y and enlarges everything sixteen times before
            // any vertex is emitted.
            GlStateManager.scale(-16f, -16f, 16f);
        }

        Tessellator tessellator = Enginex.getClientApi().tessellator();
        BufferBuilder builder = tessellator.getBufferBuilder();
        // Quads, so each particle must emit exactly four vertices.
        builder.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX_COLOR);

        // Rendering also ticks the particles, so particles age once per frame. Groups emptied
        // during this pass are removed right away.
        Iterator<Map.Entry<ParticleData, Set<Particle>>> iterator = particlesMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ParticleData, Set<Particle>> entry = iterator.next();
            Set<Particle> particles = entry.getValue();
            renderTexturedParticles(particles, partialTicks, builder);

            if (particles.isEmpty()) {
                iterator.remove();
            }
        }

        // A single draw submits every group's quads at once.
        tessellator.draw();

        GlStateManager.popMatrix();
        GlStateManager.enableAlpha();

        // The color is reset to white after drawing.
        Palette.WHITE.getColor().apply();
    }

    private void renderTexturedParticles(Set<Particle> particles, double partialTicks, BufferBuilder builder) {
        EntityPlayerSP player = Enginex.getPlayer();
        // When the view setting equals 2, yaw is turned by 180 and pitch is negated, so particles
        // that face the player flip with the camera.
        boolean isThirdPerson = Enginex.getGameSettings().getThirdPersonView() == 2;
        double yaw = -player.getRotationYaw();
        double pitch = player.getRotationPitch();
        if (isThirdPerson) {
            yaw += 180;
            pitch *= -1;
        }

        Iterator<Particle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            // The tick runs first, so the corners, color and texture read below are this frame's
            // values.
            if (!particle.renderTick(partialTicks)) {
                iterator.remove();
                continue;
            }

            // This overwrites the yaw axis that renderTick just advanced by rotation velocity, so
            // for facing particles the turning speed on that axis has no effect.
            if (particle.isLookAtPlayerYaw()) {
                particle.getRotation().setY(yaw);
            }

            if (particle.isLookAtPlayerPitch()) {
                particle.getRotation().setX(pitch);
            }

            V3[] poses = particle.getPositionedPoses();
            Color color = particle.getColor();
            int r = color.getIntR();
            int g = color.getIntG();
            int b = color.getIntB();
            int a = color.getIntA();

            TextureData textureData = particle.getTextureData();
            V3 minUV = textureData.getUvMin();
            V3 maxUV = textureData.getUvMax();

            // The UVs follow getPoses' corner order: the (-,-) corner gets the minimum u and v,
            // and the (+,+) corner gets the maximum.
            builder.pos(poses[0].getX(), poses[0].getY(), poses[0].getZ()).tex(minUV.getX(), minUV.getY()).color(r, g, b, a).endVertex();
            builder.pos(poses[1].getX(), poses[1].getY(), poses[1].getZ()).tex(minUV.getX(), maxUV.getY()).color(r, g, b, a).endVertex();
            builder.pos(poses[2].getX(), poses[2].getY(), poses[2].getZ()).tex(maxUV.getX(), maxUV.getY()).color(r, g, b, a).endVertex();
            builder.pos(poses[3].getX(), poses[3].getY(), poses[3].getZ()).tex(maxUV.getX(), minUV.getY()).color(r, g, b, a).endVertex();
        }
    }

    public void spawnParticles(ParticleData particleData, IParticleZone zone, V3 relativePos, int count) {
        // The group is created on first use. A count of zero or less leaves it empty, and the next
        // render removes it.
        Set<Particle> particles = particlesMap.computeIfAbsent(particleData, key -> new HashSet<>());
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle();
            // The zone's random position is offset by relativePos. pos is set before initialize
            // because initialize never assigns it.
            V3 randomRelativePos = zone.generatePos();
            randomRelativePos.add(relativePos);
            particle.setPos(randomRelativePos);
            particle.initialize(particleData);

            particles.add(particle);
        }
    }

    public static void initialize() {
        // The load is passed to the client's executor, which registers the atlas under the
        // namespace and path that render binds.
        Enginex.getMinecraft().execute(() -> {
            TextureManager textureManager = Enginex.getTextureManager();

            textureManager.loadTextureFromJar("particles", "textures/particle/atlas", "particle/atlas.png");
        });
    }

}
