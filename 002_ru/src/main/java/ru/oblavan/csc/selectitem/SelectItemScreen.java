/*
 * Lets the player pick one item from a list the server sends, then claim it or ask for a reroll.
 * open reads the payload, rebuilds the columns of ItemButtons and resizes the panel to fit them.
 * Clicking an item records its index in selected and enables the claim button, which sends that
 * index and closes the screen. The items list is filled in read order and is what maps a clicked
 * button to the index sent back. Whether keys may close the screen is set again on each open.
 */
package ru.oblavan.csc.selectitem;

import dev.welsario.clientapi.gui.Screen;
import dev.welsario.clientapi.item.ItemStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.SoundUtil;
import ru.oblavan.enginex.util.V3;
import ru.oblavan.i18n.I18n;

public class SelectItemScreen extends GuiScreen {

    private final List<ItemButton> items = new ArrayList<>();
    private final List<VerticalLayout> columns = new ArrayList<>();

    private boolean canClose;
    /**
     * Index into items of the chosen entry, or -1 while nothing is chosen.
     */
    private int selected;

    private final CarvedRectangle mainRectangle = new CarvedRectangle(6);
    private final HorizontalLayout itemsHorizontalLayout;
    private final Button claimButton;
    private final Button refreshButton;

    public SelectItemScreen() {
        mainRectangle.setColor(Palette.GREY_MIDDLE.alpha(0.62))
                .setSize(new V3(474, 363))
                .setOriginAndAlign(Relative.CENTER);
        addChild(mainRectangle);

        Text title = new Text("i18n.csc.game.select.item.menu.title");
        title.setScale(new V3(2, 2))
                .setPos(new V3(16, 16))
                .setOriginAndAlign(Relative.TOP_LEFT);
        mainRectangle.addChild(title);

        Text description = new Text("i18n.csc.game.select.item.menu.description");
        description.setLineHeight(24).setAutoSkip(309).setPos(new V3(16, 58));
        mainRectangle.addChild(description);

        itemsHorizontalLayout = new HorizontalLayout(14);
        itemsHorizontalLayout.setPos(new V3(16, 107));
        mainRectangle.addChild(itemsHorizontalLayout);

        HorizontalLayout buttonsLayout = new HorizontalLayout(14);
        buttonsLayout.setPos(new V3(16, 309));
        mainRectangle.addChild(buttonsLayout);

        claimButton = new Button("i18n.csc.game.select.item.menu.take");
        claimButton.setActive(false)
                .setSize(new V3(390, 38));

        refreshButton = new Button("\ue0cf");
        refreshButton.setSize(new V3(38, 38));

        buttonsLayout.addChild(claimButton, refreshButton);

        selected = -1;

        // Both buttons are disabled before the claim is sent, so no further click can be sent
        // before the screen closes.
        claimButton.onLeftClick(element -> {
            claimButton.setActive(false);
            refreshButton.setActive(false);
            new ModTransfer().writeInt(selected).send("ism:claim");
            close();
        });
        refreshButton.onLeftClick(element -> {
            // Reroll clears the choice and disables both buttons; they come back only when a later
            // open call resets them, with refresh enabled if rerolls remain.
            selected = -1;
            claimButton.setActive(false);
            refreshButton.setActive(false);
            new ModTransfer().send("ism:open");
        });
        // Every close, including the one after claiming, sends a close message to the server.
        onClose(screen -> new ModTransfer().send("csc:item:close"));
    }

    public void open(ModTransfer data) {
        // Clearing items, columns and the layout's children together keeps the selection indexes
        // in step with the buttons now shown.
        items.clear();
        columns.clear();
        itemsHorizontalLayout.getChilds().clear();
        // The payload is read in this order: a boolean that allows key closing, an int count of
        // rerolls left, then items until the data runs out.
        canClose = data.readBoolean();
        int refresh = data.readInt();
        refreshButton.setTooltip(I18n.of("csc.game.select.item.menu.reroll", refresh));
        while (data.isReadable())
            placeItem(data.readItem());
        // The width fits the columns at 100 per column, 14 between columns and 32 of margins, so
        // three columns give 300 + 28 + 32 = 360, and the claim button gets 360 - 84 = 276,
        // leaving room for the 38-wide refresh button and the spacing.
        mainRectangle.setSize(new V3(columns.size() * 100 + (columns.size() - 1) * 14 + 32, 363));
        claimButton.setActive(false).setSize(new V3(mainRectangle.getSize().getX() - 84, 38));
        refreshButton.setActive(refresh > 0);

        // A repeat open while the fade-in runs, or while the screen is already shown, only
        // refreshes the contents and does not restart the animation.
        if (Animation.hasAnimation(this, "play")) return;
        if (Enginex.getCurrentScreen() == this) return;

        // Fades the screen in by driving its alpha with the animation progress.
        Animation.play(this, "play", 0.3, (element, progress) -> {
            setAlpha(progress);
        });
        open();
    }

    @Override
    public void keyTyped(Screen screen, char c, int code) {
        // Key presses reach the default handling only when the last payload allowed closing.
        if (canClose) super.keyTyped(screen, c, code);
    }

    private void placeItem(ItemStack itemStack) {
        if (columns.isEmpty()) addColumn();
        boolean placed = false;
        for (VerticalLayout verticalLayout : columns) {
            // A column takes another item while its current height is at most 116 (188 + 8 - 80);
            // otherwise the next column is tried.
            if (188 - verticalLayout.getSize().getY() + 8 >= 80) {
                verticalLayout.addChild(makeItem(itemStack));
                placed = true;
                break;
            }
        }
        // When no column has room, a new one is added and the call repeats, so the item lands
        // there provided the new column's empty height passes the same check.
        if (!placed) {
            addColumn();
            placeItem(itemStack);
        }
    }

    private ItemButton makeItem(ItemStack itemStack) {
        ItemButton itemButton = new ItemButton(itemStack);
        // The same selection logic is attached to the button and to each of its children, because
        // a click may land on the item render instead; a child finds its button through
        // getLastParent.
        Consumer<AbstractElement> consumer = element -> {
            items.forEach(item -> item.setSelectElement(false));
            SoundUtil.play("sounds/random/click.ogg");
            claimButton.setActive(true);
            ItemButton button = element instanceof ItemButton ? (ItemButton) element : (ItemButton) element.getLastParent();
            button.setSelectElement(true);
            // The index follows the order in which items were read, and it is this index that the
            // claim message sends.
            selected = items.indexOf(button);
        };
        itemButton.onLeftClick(element -> {
            items.forEach(item -> item.setSelectElement(false));
            SoundUtil.play("sounds/random/click.ogg");
            claimButton.setActive(true);
            ItemButton button = element instanceof ItemButton ? (ItemButton) element : (ItemButton) element.getLastParent();
            button.setSelectElement(true);
            selected = items.indexOf(button);
        });
        for (AbstractElement element : itemButton.getChilds()) {
            element.onLeftClick(consumer);
        }
        items.add(itemButton);
        return itemButton;
    }

    private void addColumn() {
        VerticalLayout verticalLayout = new VerticalLayout(8);
        verticalLayout.setInset(new V3(10, 10))
                .setColor(Palette.GREY_MIDDLE.alpha(0.62));
        columns.add(verticalLayout);
        itemsHorizontalLayout.addChild(verticalLayout);
    }

}
