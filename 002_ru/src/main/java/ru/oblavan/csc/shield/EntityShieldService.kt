/*
 * Turns incoming ModTransfer messages into ShieldElement objects and keeps at most one per entity
 * id. addShield reads the message fields in a fixed order and builds a shield from them. It then
 * adds the shield to WorldContext and records it in the map. removeShield reads an entity id and
 * drops the matching shield from both places. A shield with a positive duration schedules its own
 * removal: a progress callback builds a one-int ModTransfer and hands it to removeShield.
 */
package ru.oblavan.csc.shield

import dev.welsario.clientapi.resource.ResourceLocation

import java.time.Instant

import kotlin.math.roundToInt

import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.renderer.contexts.WorldContext
import ru.oblavan.enginex.util.Color
import ru.oblavan.enginex.util.ModTransfer

class EntityShieldService {
    init {
        // Registers the sphere texture under the resource name that addShield assigns when
        // isSphere is set.
        Enginex.getTextureManager().loadTextureFromUrl(
            "https://assets.example/mods/game/skills/sphere-2.jpg",
            "minecraft:textures/sphere_2.png"
        )
    }

    private val entityShields = HashMap<Int, ShieldElement>()

    fun addShield(modTransfer: ModTransfer) {
        val entityId = modTransfer.readInt()

        // Returns after reading only the id, so the remaining fields of a duplicate message are
        // left unread.
        if (entityShields.contains(entityId)) return

        val renderOnFirstPerson = modTransfer.readBoolean()

        val isSphere = modTransfer.readBoolean()

        val isScissors = modTransfer.readBoolean()

        val shieldRadius = modTransfer.readDouble()

        val shieldHeight = modTransfer.readDouble()

        val compressionSphere = modTransfer.readDouble()

        val sizeScissorTop = modTransfer.readDouble()

        val sizeScissorBottom = modTransfer.readDouble()

        val red = modTransfer.readInt()

        val green = modTransfer.readInt()

        val blue = modTransfer.readInt()

        val alpha = modTransfer.readDouble()

        val duration = modTransfer.readDouble()

        // The color is made fully opaque here; the received alpha is applied separately through
        // colorAlpha.
        val elementColor = Color(red, green, blue, 1.0)

        val shield = ShieldElement(entityId).apply {
            setProgressInstant(1.0)
            sphereMode = isSphere
            radius = shieldRadius
            height = shieldHeight
            this.renderFirstPerson = renderOnFirstPerson
            texture = ResourceLocation.of(
                "minecraft", if (isSphere) "textures/sphere_2.png" else "textures/line.png"
            )
            scissors = isScissors
            heightCompressionSphere = compressionSphere
            topLimit = sizeScissorTop
            bottomLimit = sizeScissorBottom
            colorAlpha = alpha
            color = elementColor
        }

        WorldContext.add(shield)

        entityShields[entityId] = shield

        // Zero or negative duration leaves the shield in place until removeShield is called from
        // outside.
        if (duration > 0) {
            // Duration arrives in seconds, so 1.5 becomes 1500 ms; durationMillis below equals
            // scaled because currentTime cancels out.
            val scaled = (duration * 1000).roundToInt()

            val currentTime = Instant.now().toEpochMilli()

            val endTimer = currentTime + scaled

            val durationMillis = endTimer - currentTime

            shield.onChangeProgress { _, progress ->
                if (progress == 0.0) {
                    val transfer = ModTransfer().writeInt(entityId)

                    removeShield(transfer)
                }
            }

            shield.setTimer(durationMillis)
        }
    }

    fun removeShield(modTransfer: ModTransfer) {
        val entityId = modTransfer.readInt()

        val entry = entityShields.entries.firstOrNull { it.key == entityId } ?: return

        WorldContext.remove(entry.value)

        entityShields.remove(entityId)
    }
}
