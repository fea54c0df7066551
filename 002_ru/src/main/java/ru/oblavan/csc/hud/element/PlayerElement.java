/*
 * Builds a 64x64 HUD tile for one player, made of an icon, a dark overlay that starts hidden, an
 * outline, a net-worth label at the bottom and a health bar that also starts hidden. Until
 * showHealth is called, setHealth only stores the bar's progress. After that call, the stored
 * health decides whether the bar or the overlay is shown, and the net-worth label stays hidden.
 * Hovering or left-clicking the tile only has an effect while a ChatScreen is open.
 */
package ru.oblavan.csc.hud.element;

import dev.welsario.clientapi.gui.ingame.ChatScreen;
import dev.welsario.feder.NetUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.UUID;

import ru.oblavan.csc.GameMod;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.renderer.TooltipData;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class PlayerElement extends Mask {

    private final ProgressBar progressBar;
    private final Text netWorthText;
    private final CarvedRectangle deathRect;
    /**
     * Starts false and is set only by showHealth. While it is false, setHealth records progress
     * but toggles nothing.
     */
    private boolean healthVisible;

    public PlayerElement(UUID playerUUID, String name, String className, String iconTexture, int netWorth) {
        setSize(new V3(64, 64));
        setCarveSize(2);
        setOriginAndAlign(Relative.CENTER);

        Image icon = new Image(iconTexture);
        icon.setSize(new V3(64, 64));
        addChild(icon);

        // The overlay starts disabled and is only enabled by setHealth once health is visible and
        // at or below 0.
        deathRect = new CarvedRectangle(2)
                .setSize(new V3(64, 64))
                .setColor(Palette.BLACK.alpha(0.62));
        deathRect.setEnabled(false);
        addChild(deathRect);

        Text deathIcon = new Text();
        deathIcon
                .setValue("\ue1a3")
                .setScale(new V3(2, 2, 2))
                .setOriginAndAlign(Relative.CENTER)
                .setPos(new V3(1, 1))
        ;
        deathRect.addChild(deathIcon);

        // Fill alpha is 0, so this rectangle only adds a grey outline over the tile.
        CarvedRectangle outlineRect = new CarvedRectangle(2)
                .setOutlineColor(Palette.GREY.alpha(0.28))
                .setSize(new V3(64, 64))
                .setColor(Palette.WHITE.alpha(0));
        addChild(outlineRect);

        netWorthText = new Text(String.valueOf(netWorth));
        netWorthText.setShadow(true)
                .setOriginAndAlign(Relative.BOTTOM)
                .setPos(new V3(0, -6));
        addChild(netWorthText);

        // Starts disabled. Both it and netWorthText are bottom-aligned, and showHealth swaps one
        // for the other.
        progressBar = new ProgressBar(1, 0, Palette.GREEN.getColor());
        progressBar
                .setCarveSize(2)
                .setSize(new V3(64, 14))
                .setOriginAndAlign(Relative.BOTTOM)
        ;
        progressBar.setEnabled(false);
        addChild(progressBar);

        // The tooltip is built once from the constructor arguments, with name and class on two
        // lines.
        TooltipData nameClassText = TooltipData.builder().linesArray(name + "\n" + className).build();
        setInteractive(true);
        onPreRender(mask -> {
            // Hover tooltips are drawn only while the current screen is a ChatScreen.
            if (!(Enginex.getClientApi().minecraft().currentScreen() instanceof ChatScreen)) return;
            if (isHover) {
                GameMod.getTooltip().getCustom().render(nameClassText);
            }
        });
        onLeftClick(element -> {
            if (!(Enginex.getClientApi().minecraft().currentScreen() instanceof ChatScreen)) return;
            // The payload is only the player's UUID in string form, written into a fresh unpooled
            // buffer by NetUtil.writeUtf8.
            ByteBuf byteBuf = Unpooled.buffer();
            NetUtil.writeUtf8(byteBuf, playerUUID.toString());
            Enginex.getClientApi().clientConnection().sendPayload("csc:openinv", byteBuf);
        });
    }

    /**
     * Progress is always stored, even before showHealth, so that it can be replayed later. Once
     * visible, health 0.5 shows the bar and hides the overlay, while health 0 or below hides the
     * bar and shows the overlay.
     */
    public void setHealth(double health) {
        progressBar.setProgress(health);
        if (healthVisible) {
            progressBar.setEnabled(health > 0);
            deathRect.setEnabled(health <= 0);
        }
    }

    /**
     * Replays the stored progress after the switch. For example, setHealth(0) before this call
     * changes nothing on screen, but this call then disables the bar it just enabled and shows the
     * death overlay.
     */
    public void showHealth() {
        healthVisible = true;
        progressBar.setEnabled(true);
        netWorthText.setEnabled(false);
        setHealth(progressBar.getProgress());
    }
}
