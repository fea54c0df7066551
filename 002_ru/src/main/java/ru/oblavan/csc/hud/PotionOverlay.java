/*
 * Draws one square tile per active potion effect on the player, centred in a horizontal row. A
 * pre-tick callback keeps the potions map and the child list in step with the player's effects:
 * new effects get a tile that grows in, and tiles for ended effects shrink out and are then
 * removed. Each tile shows the effect icon and a coloured outline, red for bad and green for other
 * effects. The outline is clipped by the stencil buffer to a wedge that narrows as the remaining
 * duration falls.
 */
package ru.oblavan.csc.hud;

import dev.welsario.clientapi.entity.EntityPlayer;
import dev.welsario.clientapi.opengl.GlStateManager;
import dev.welsario.clientapi.potion.Potion;
import dev.welsario.clientapi.potion.PotionEffect;
import dev.welsario.clientapi.render.BufferBuilder;
import dev.welsario.clientapi.render.DefaultVertexFormats;
import dev.welsario.clientapi.render.Tessellator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;
import ru.oblavan.i18n.I18n;

public class PotionOverlay extends HorizontalLayout {

    private final Map<Potion, PotionElement> potions = new HashMap<>();

    public PotionOverlay() {
        super(8d);
        setOriginAndAlign(Relative.CENTER);

        // Runs every tick, so a tile's progress follows the effect's current duration and tiles
        // appear and disappear within one tick of the effect changing.
        onPreTick(element -> {
            EntityPlayer player = Enginex.getPlayer();
            for (PotionEffect effect : player.getActivePotionEffects()) {
                PotionElement potionElement = potions.getOrDefault(effect.getPotion(), null);
                if (potionElement != null)
                    potionElement.setDuration(effect.getDuration());
                else
                    makePotionEffect(effect);
            }

            // Iterates over a copy of the keys because removePotionEffect removes entries from the
            // map during the loop.
            for (Potion potion : new ArrayList<>(potions.keySet())) {
                if (player.isPotionActive(potion))
                    continue;
                removePotionEffect(potion);
            }

            // Child count includes tiles still shrinking, so the row stays enabled until the last
            // removal animation stops.
            setEnabled(getChildCount() != 0);
        });
    }

    private void makePotionEffect(PotionEffect effect) {
        PotionElement element = new PotionElement(effect);
        addChild(element);
        potions.put(effect.getPotion(), element);

        Animation.play(element, "play", 0.3, (el, progress) -> {
            double size = 48d * progress;
            element.setSize(size);
        });
    }

    private void removePotionEffect(Potion potion) {
        // The entry leaves the map at once, but the child stays until the shrink finishes; if the
        // same potion comes back meanwhile, a separate tile is created.
        PotionElement element = potions.remove(potion);
        Animation.play(element, "play", 0.3, (el, progress) -> {
            double size = 48d - 48d * progress;
            element.setSize(size);
        }).onStop(el -> {
            removeChild(element);
        });
    }

    /**
     * A 48x48 dark tile holding the potion icon, whose outline is drawn only within a wedge set by
     * progress, the share of the starting duration still left.
     */
    private static class PotionElement extends CarvedRectangle {

        private final Color potionColorEffect;
        private final Image image;
        private final int startDuration;
        private double progress;

        public PotionElement(PotionEffect effect) {
            potionColorEffect = effect.getPotion().isBadEffect() ?
                    Palette.RED.getColor() :
                    Palette.GREEN.getColor();

            setSize(new V3(48, 48));
            setColor(Palette.BLACK.alpha(0.62d));
            setCarveSize(2d);
            setOriginAndAlign(Relative.CENTER);

            String name = effect.getPotion().getName();
            // Amplifier 0 keeps the plain name; amplifier 1 adds the key "enchantment.level.2", so
            // the shown level is amplifier plus one.
            if (effect.getAmplifier() > 0) {
                name = I18n.of("dung.utils.args.double", name, "enchantment.level." + (effect.getAmplifier() + 1));
            }
            setTooltip(name);

            Potion potion = effect.getPotion();
            int iconIndex = potion.getStatusIconIndex();
            // Icons are 18 px cells, eight per row, starting at v = 198; for index 10 this gives u
            // = 10 % 8 * 18 = 36 and v = 198 + 1 * 18 = 216.
            V3 iconUV = new V3(iconIndex % 8 * 18, 198 + iconIndex / 8 * 18);

            image = new Image();
            image.setTexture("textures/gui/container/inventory.png")
                    .setTextureSize(new V3(256, 256))
                    .setUV(iconUV)
                    .setSize(new V3(18, 18))
                    .setScale(new V3(1.77, 1.77, 1.77))
                    .setOriginAndAlign(Relative.CENTER);
            addChild(image);

            // The duration at creation is the reference for progress, so a new tile starts at
            // progress 1 with its full outline.
            startDuration = effect.getDuration();
            setDuration(startDuration);
        }

        public void setDuration(int duration) {
            // Goes from 1 at creation towards 0 as the effect runs out, e.g. 300 left of 600 gives
            // 0.5.
            this.progress = (double) duration / startDuration;
        }

        public void setSize(double size) {
            setSize(new V3(size, size));
            // The icon keeps 0.66 of the tile's side; at 48 this is 31.68 px, a scale of 1.76 on
            // the 18 px icon, close to the constructor's 1.77.
            double imageSize = size * 0.66;
            double imageScale = imageSize / 18d;
            image.setScale(new V3(imageScale, imageScale, imageScale));
        }

        @Override
        public void render(double partialTicks, double mouseX, double mouseY) {
            // The background is drawn first, without any stencil test; only the outline below is
            // clipped.
            super.render(partialTicks, mouseX, mouseY);

            GlStateManager.enableStencil();
            GlStateManager.stencilMask(0xFF);

            // clear stencil buffer
            GlStateManager.clearStencil(0);
            GlStateManager.clear(1024);
            GlStateManager.stencilFunc(519, 1, -1);
            GlStateManager.stencilOp(7681, 7681, 7681);

            // draw progress circle into stencil buffer
            GlStateManager.colorMask(false, false, false, false);
            drawProgressCircle();

            GlStateManager.colorMask(true, true, true, true);
            // The outline is then drawn under a second stencil test with reference 1, and stencil
            // writes are off (mask 0), so it cannot change the wedge.
            GlStateManager.stencilFunc(514, 1, -1);
            GlStateManager.stencilOp(7680, 7680, 7680);

            GlStateManager.stencilMask(0);
            // draw outlined rect
            SimpleDrawer.drawOutlinedCarvedRect(
                    new V3(), size.clone(), carveSize, is3dRender, carveCorners.clone(),
                    Palette.BLACK.alpha(0.0d), potionColorEffect, outline, is3dRender
            );

            GlStateManager.disableStencil();
        }

        /**
         * Draws a wedge as a triangle strip that alternates a rim point and the centre, giving a
         * fan around the tile centre.
         */
        private void drawProgressCircle() {
            Tessellator tessellator = Enginex.getClientApi().tessellator();
            BufferBuilder builder = tessellator.getBufferBuilder();

            GlStateManager.disableTexture2D();

            GlStateManager.pushMatrix();
            GlStateManager.translate(size.getX() / 2.0d, size.getY() / 2.0d, 0);
            Palette.WHITE.getColor().apply();

            builder.begin(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.POSITION);

            // The radius equals the full width, larger than the half-diagonal from centre to
            // corner, so the wedge covers the whole tile out to its corners.
            final double radius = size.getX();
            // At progress 1 the span is -90 to 270, a full circle from the top; at 0.5 it is 0 to
            // 180, the half towards positive y; at 0 both ends meet at 90.
            double progressAngle = 180d * (1 - progress);
            double minAngle = -90d + progressAngle;
            double maxAngle = 270d - progressAngle;

            // Splits the span into about 18 steps, e.g. (90 + 270) / 18 = 20 degrees at full
            // progress; below progress 0.5 minAngle is positive and the steps are shorter.
            final double step = (Math.abs(minAngle) + maxAngle) / 18.0d;
            for (double angle = minAngle; angle <= maxAngle; angle = Math.min(angle + step, maxAngle)) {
                double radians = Math.toRadians(angle);
                double x = Math.cos(radians) * radius;
                double y = Math.sin(radians) * radius;
                builder.pos(x, y, 0d).endVertex();
                builder.pos(0d, 0d, 0d).endVertex();

                // Math.min pins the last angle to exactly maxAngle and keeps it there, so this
                // break is what ends the loop; at progress 0, where min equals max, only one pair
                // is emitted.
                if (angle == maxAngle) break;
            }

            tessellator.draw();
            GlStateManager.popMatrix();
            GlStateManager.enableTexture2D();
        }
    }
}
