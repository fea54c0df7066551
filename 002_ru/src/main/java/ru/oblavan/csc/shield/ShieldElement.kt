/*
 * Draws a textured, tinted shield around one entity in the 3D world, either as four rotating
 * vertical sides or as a full or cut sphere. At construction it attaches pre-tick and
 * pre-transform callbacks. For another entity, they follow it and hide the shield when the entity
 * is missing or invisible to the player. For the local player, they follow the player and hide the
 * shield when renderFirstPerson is off, in spectator mode or under invisibility. Setting radius or
 * height multiplies the value by 16 and calls update to resize the element. render binds the
 * texture, shifts the matrix, draws one shape and then pops the matrix.
 */
package ru.oblavan.csc.shield

import dev.welsario.clientapi.entity.Entity
import dev.welsario.clientapi.opengl.GlStateManager
import dev.welsario.clientapi.render.DefaultVertexFormats
import dev.welsario.clientapi.resource.ResourceLocation

import java.time.Instant

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

import org.lwjgl.opengl.GL11

import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.element.ProgressBar
import ru.oblavan.enginex.util.V3

class ShieldElement(entityId: Int) : ProgressBar() {
    init {
        setOrigin(V3(0.5, 0.0, 0.5))
        set3dRender(true)

        // The local player's own shield uses different tracking and visibility rules than any
        // other entity.
        if (entityId != Enginex.getPlayer().entityId)
            renderShieldForEntity(entityId)
        else
            renderShieldForPlayer()
    }

    /**
     * Only read by renderBeamSegment, where it multiplies how many times the texture repeats along
     * the beam.
     */
    private var textureScale = 1.0

    private val tessellator = Enginex.getClientApi().tessellator()

    private val bufferBuilder = tessellator.bufferBuilder

    /**
     * Set once at construction; both draw paths measure their animation time from it.
     */
    private var spawnTime = Instant.now().toEpochMilli()

    /**
     * Scales only the x and z of sphere vertices, so 0.5 halves the sphere's width while its
     * vertical extent stays at radius.
     */
    var heightCompressionSphere = 1.0

    /**
     * When true, the beam height and the sphere's polar angle are cut to the range between
     * bottomLimit and topLimit.
     */
    var scissors = false

    /**
     * Fractions of the full extent: with scissors, 0.3 puts the beam's lower edge at 0.3 of height
     * and starts the sphere at 0.3*PI.
     */
    var bottomLimit = 0.3

    var topLimit = 0.7

    var texture: ResourceLocation? = null

    var sphereMode = false

    /**
     * The setter stores the value times 16, so setting 2.2 stores 35.2; the initializer bypasses
     * the setter, so the default is already scaled and update is not run.
     */
    var height = 2.2 * 16
        set(value) {
            field = value * 16

            update()
        }

    /**
     * Same scaling by 16 as height: setting 0.8 stores 12.8, and the diameter is twice that.
     */
    var radius = 0.8 * 16
        set(value) {
            field = value * 16

            update()
        }

    var renderFirstPerson = true

    var colorAlpha = 1.0

    /**
     * Sphere mode uses the diameter on all three axes, while beam mode uses height on y; radius
     * 12.8 and height 35.2 give a beam size of 25.6 by 35.2 by 25.6.
     */
    fun update() {
        size = V3(radius * 2, if (!sphereMode) height else radius * 2, radius * 2)

        renderSize = V3(radius * 2, if (!sphereMode) height else radius * 2, radius * 2)
    }

    override fun render(partialTicks: Double, mouseX: Double, mouseY: Double) {
        GlStateManager.pushMatrix()

        // Without a texture nothing is bound here, so the draw uses whatever texture is already
        // bound.
        if (this.texture != null)
            Enginex.getClientApi().renderEngine().bindTexture(texture!!)

        // Centers the shape in x and z; beam mode lowers it by the full height, and sphere mode by
        // a fixed -13.05.
        GlStateManager.translate(size.x / 2, if (sphereMode) -13.05 else -size.y, size.z / 2)

        GlStateManager.disableFog()

        if (!sphereMode)
            renderBeamSegment()
        else
            drawSphere(10, 20)

        GlStateManager.enableFog()

        GlStateManager.popMatrix()
    }

    private fun renderBeamSegment() {
        val colorR = color.intR

        val colorG = color.intG

        val colorB = color.intB

        // Truncates, so a colorAlpha of 0.5 gives 127.
        val alpha = (colorAlpha * 255).toInt()

        // Repeat the texture along both axes
        GlStateManager.glTexParameteri(3553, 10242, 10497)

        GlStateManager.glTexParameteri(3553, 10243, 10497)

        GlStateManager.disableLighting()

        GlStateManager.disableCull()

        GlStateManager.enableBlend()

        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 0)

        // Seconds since construction.
        val elapsedTime = (Instant.now().toEpochMilli() - spawnTime) / 1000.0

        val animationSpeed = 0.1

        // At speed 0.1 the beam turns once every 10 seconds, so after 2.5 s the angle is PI/2.
        val beamAngle = elapsedTime * animationSpeed * 2 * PI

        // Four points on a circle of the given radius, 90 degrees apart and rotated together by
        // beamAngle; each neighbouring pair forms one side.
        val beamOffsets = Array(4) { i ->
            val angle = beamAngle + i * PI / 2

            Pair(sin(angle) * radius, cos(angle) * radius)
        }

        // Scrolls the texture start from 0 to 1 over 10 seconds, wrapping back to 0.
        val textureStart = (elapsedTime * animationSpeed) % 1.0

        // The repeat count follows height relative to radius: height 35.2 and radius 12.8 give
        // 35.2*0.5/12.8 = 1.375 repeats.
        val textureEnd = textureStart + (height * textureScale * (0.5 / radius))

        // Quads, so each side needs exactly four vertices.
        bufferBuilder.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX_COLOR)

        for (j in 0 until 4) {
            val (offX1, offZ1) = beamOffsets[j]

            val (offX2, offZ2) = beamOffsets[(j + 1) % 4]

            // With scissors, limits 0.3 and 0.7 on height 35.2 give a side from 10.56 up to 24.64.
            val lowerHeight = if (scissors) height * bottomLimit else 0.0

            val upperHeight = if (scissors) height * topLimit else height

            // Vertices go top-first, then bottom, with u running from 1 to 0 across each side.
            bufferBuilder.pos(offX1, upperHeight, offZ1)
                .tex(1.0, textureEnd)
                .color(colorR, colorG, colorB, alpha)
                .endVertex()

            bufferBuilder.pos(offX2, upperHeight, offZ2)
                .tex(0.0, textureEnd)
                .color(colorR, colorG, colorB, alpha)
                .endVertex()

            bufferBuilder.pos(offX2, lowerHeight, offZ2)
                .tex(0.0, textureStart)
                .color(colorR, colorG, colorB, alpha)
                .endVertex()

            bufferBuilder.pos(offX1, lowerHeight, offZ1)
                .tex(1.0, textureStart)
                .color(colorR, colorG, colorB, alpha)
                .endVertex()
        }

        tessellator.draw()

        // Lighting and culling are switched on and blending off afterwards, whatever their state
        // was before the draw.
        GlStateManager.enableLighting()

        GlStateManager.enableCull()

        GlStateManager.disableBlend()
    }

    /**
     * Builds the sphere from bands between polar angles, each band emitting an upper and a lower
     * vertex per slice; render calls it with 10 stacks and 20 slices.
     */
    fun drawSphere(stacks: Int, slices: Int) {
        val colorR = color.intR

        val colorG = color.intG

        val colorB = color.intB

        val alpha = (colorAlpha * 255).toInt()

        // Repeat the texture along both axes
        GlStateManager.glTexParameteri(3553, 10242, 10497)

        GlStateManager.glTexParameteri(3553, 10243, 10497)

        GlStateManager.disableLighting()

        GlStateManager.disableCull()

        GlStateManager.enableBlend()

        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 0)

        var elapsedTime = (Instant.now().toEpochMilli() - spawnTime) / 1000.0

        val animationSpeed = 0.05

        // At speed 0.05 the value wraps every 20 seconds, and 5 s gives PI/2; it is added to u as
        // a horizontal scroll.
        elapsedTime = (elapsedTime * animationSpeed) % 1 * 2 * PI

        // Every stack is emitted into the same triangle strip.
        bufferBuilder.begin(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.POSITION_TEX_COLOR)

        for (i in 0 until stacks) {
            // With scissors the stacks split the range bottomLimit*PI to topLimit*PI, so 0.3, 0.7
            // and 10 stacks give bands of 0.04*PI each.
            val theta1 = if (scissors) {
                bottomLimit * PI + i * (topLimit - bottomLimit) * PI / stacks
            } else {
                i * PI / stacks
            }

            val theta2 = if (scissors) {
                bottomLimit * PI + (i + 1) * (topLimit - bottomLimit) * PI / stacks
            } else {
                (i + 1) * PI / stacks
            }

            // The inclusive range repeats the first column at phi 2*PI, which closes the seam of
            // each band.
            for (j in 0..slices) {
                val phi = j * 2 * PI / slices

                val x1 = cos(phi) * sin(theta1) * heightCompressionSphere

                // Only y skips heightCompressionSphere, so the vertical extent always stays at
                // radius.
                val y1 = cos(theta1).toFloat()

                val z1 = sin(phi) * sin(theta1) * heightCompressionSphere

                val x2 = cos(phi) * sin(theta2) * heightCompressionSphere

                val y2 = cos(theta2).toFloat()

                val z2 = sin(phi) * sin(theta2) * heightCompressionSphere

                val uOffset = j.toDouble() / slices + elapsedTime

                // v runs from 0 to 1 across the stacks whether or not scissors narrows the angles.
                val vOffset = i.toDouble() / stacks

                bufferBuilder.pos(radius * x1, radius * y1, radius * z1)
                    .tex(uOffset, vOffset)
                    .color(colorR, colorG, colorB, alpha)
                    .endVertex()

                bufferBuilder.pos(radius * x2, radius * y2, radius * z2)
                    .tex(uOffset, vOffset + 1.0 / stacks)
                    .color(colorR, colorG, colorB, alpha)
                    .endVertex()
            }
        }

        tessellator.draw()

        GlStateManager.enableLighting()

        GlStateManager.enableCull()

        GlStateManager.disableBlend()
    }

    /**
     * Left empty; size and renderSize are set only through update.
     */
    override fun updateSize() {}

    /**
     * Tracks another entity: the pre-tick step enables or hides the element, and the pre-transform
     * step places it with partial-tick interpolation for smooth motion between ticks.
     */
    private fun renderShieldForEntity(entityId: Int) = apply {
        onPreTick {
            val entity = Enginex.getWorld().getEntity(entityId)?.renderingEntity

            if (entity == null) {
                isEnabled = false

                return@onPreTick
            }

            isEnabled = !isEntityInvisibleToPlayer(entity)

            if (isEnabled)
                // Hidden shields are moved to the origin as well as disabled.
                pos.set(entity.x, entity.y, entity.z)
            else
                pos.set(0.0, 0.0, 0.0)
        }

        onPreTransform {
            try {
                val entity = Enginex.getWorld().getEntity(entityId)?.renderingEntity

                entity ?: return@onPreTransform

                val partialTicks = Enginex.getRenderPartialTicks().toDouble()

                // For example, lastX 10, x 11 and partialTicks 0.25 give an x of 10.25.
                val pos = V3(
                    entity.lastX + (entity.x - entity.lastX) * partialTicks,
                    entity.lastY + (entity.y - entity.lastY) * partialTicks,
                    entity.lastZ + (entity.z - entity.lastZ) * partialTicks
                )

                this.pos = if (isEntityInvisibleToPlayer(entity)) V3(0.0, 0.0, 0.0) else pos
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Tracks the local player; both callbacks repeat the same checks, so visibility is decided
     * again right before each transform as well as each tick.
     */
    private fun renderShieldForPlayer() = apply {
        // Potion id 14 is invisibility
        val potion = Enginex.getClientApi().potionRegistry().getPotion(14)

        // Evaluated on every check, so later spectator or potion changes apply.
        val shouldShow = { !Enginex.getPlayer().isSpectator && !Enginex.getPlayer().isPotionActive(potion) }

        onPreTick {
            if (!renderFirstPerson) {
                isEnabled = false

                return@onPreTick
            }

            isEnabled = shouldShow()

            pos.set(V3.playerPos.clone())
        }

        onPreTransform {
            if (!renderFirstPerson) {
                isEnabled = false

                return@onPreTransform
            }

            isEnabled = shouldShow()

            pos.set(V3.playerPos.clone())
        }
    }

    private fun isEntityInvisibleToPlayer(entity: Entity) = entity.isInvisibleToPlayer(Enginex.getPlayer())
}
