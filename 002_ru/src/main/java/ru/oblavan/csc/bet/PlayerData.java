/*
 * Draws one player in a team column as a clickable head icon, and keeps that player's uuid, team
 * and 44-slot item array for the inventory view. A click, if the shared limiter allows it, makes
 * the screen select this player. Hovering over the head renders its tooltip through GameMod.
 * Selection is shown only through colour: setColor recomputes the alpha and the hover colour from
 * the selected flag.
 */
package ru.oblavan.csc.bet;

import dev.welsario.clientapi.item.Item;
import dev.welsario.clientapi.item.ItemStack;

import ru.oblavan.csc.GameMod;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class PlayerData extends Button {
    private final Team team;

    private ItemRender itemRender;

    private String uuid;
    private boolean selected;

    private ItemStack[] items;

    public PlayerData(BetScreen screen, Team team) {
        this.team = team;

        this.setSize(new V3(64, 64, 64));

        // This item is shown until setHead replaces it with the item the server sends.
        itemRender = new ItemRender(ItemStack.of(Item.of(397), 1, 3));
        itemRender
                .setRenderOverlay(true)
                .setRenderTooltip(false)
                .setOrigin(Relative.CENTER)
                .setAlign(Relative.CENTER)
                .setInteractive(false).setSize(new V3(52, 52, 52));
        this.addChild(itemRender);

        this.onLeftClick(element -> {
            if (BetService.betCPSLimiter.getCanClick()) {
                screen.selectPlayer(this);
                BetService.betCPSLimiter.updateClick();
            }
        });

        this.onPreRender(element -> {
            if (this.isHover() && this.itemRender.getItem() != null)
                GameMod.getTooltip().render(this.itemRender.getItem());
        });
    }

    public Team getTeam() {
        return this.team;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void clearItems() {
        // Creates a fresh, empty 44-slot array; before the first call getItems returns null.
        this.items = new ItemStack[44];
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Passes the stored colour back through setColor so its alpha and hover colour are
        // recomputed for the new selected state.
        this.setColor(this.defaultColor);
    }

    public ItemStack[] getItems() {
        return this.items;
    }

    @Override
    public Button setColor(Color color) {
        // A selected head is fully opaque and keeps the same colour on hover. An unselected head
        // uses alpha 0.28, and its hover colour comes from the palette with that same alpha. The
        // current colour is then set to match whether the pointer is over the head.
        this.defaultColor = color.alpha(this.selected ? 1.0 : 0.28);
        this.hoverColor = this.selected ? this.defaultColor.clone() : Palette.getHoverColor(this.defaultColor).alpha(this.defaultColor.getA());
        this.color.set(this.isHover() ? this.hoverColor : this.defaultColor);
        return this;
    }

    /**
     * The head becomes visible only once a uuid is assigned.
     */
    public void setUUIDAndEnable(String uuid) {
        this.uuid = uuid;
        this.setEnabled(true);
    }

    public void setHead(ItemStack item) {
        this.itemRender.setItem(item);
    }
}
