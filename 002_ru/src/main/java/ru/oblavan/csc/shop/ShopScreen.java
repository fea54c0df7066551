/*
 * Builds the shop window and routes server messages into it. The constructor lays out a title with
 * a balance, a search row with sell, info and stash buttons, a three-tab switcher, three item
 * containers and a hidden sell container. The `mode` field and `selectedContainer` decide which
 * container is visible; `updateMode` and `selectContainer` keep the visible container, the
 * switcher and the sell request in step. `addItem`, `clear`, `updateItem`, `setBalance` and
 * `handleSellResponse` take data from `ModTransfer` messages. Every item button is built by
 * `buildItem`, which sends a buy message tagged with the current mode.
 */
package ru.oblavan.csc.shop;

import dev.welsario.clientapi.item.ItemStack;

import ru.oblavan.csc.GameMod;
import ru.oblavan.csc.mod.CPSLimiter;
import ru.oblavan.csc.mod.shop.ContainerType;
import ru.oblavan.csc.mod.shop.ItemType;
import ru.oblavan.csc.mod.shop.ShopMode;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Input;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.element.Switcher;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.util.ButtonColor;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class ShopScreen extends GuiScreen {

    /**
     * One limiter is shared by the sell toggle, the stash button and every item button; each
     * handler acts only when `getCanClick` allows it, then calls `updateClick`, so a blocked click
     * does nothing.
     */
    private final CPSLimiter cpsLimiter = new CPSLimiter(100L);

    private final VerticalLayout mainLayout;

    /**
     * The array is indexed by `ContainerType` ordinal: `addItem`, `clear` and `updateItem` pick
     * their slot by that number, and the switcher's tab index selects the same slot.
     */
    private final ItemContainer[] containers = new ItemContainer[3];
    private ItemContainer sellContainer;

    private final Input search;
    private final Text balance;
    private int selectedContainer = 0;
    private final Switcher switcher;

    /**
     * The mode decides which container is shown, and its ordinal is sent with every buy message.
     */
    private ShopMode mode = ShopMode.PURCHASE;

    public ShopScreen() {
        mainLayout = new VerticalLayout(14D);
        mainLayout.setOriginAndAlign(Relative.CENTER);

        addChild(mainLayout);

        final Container titleContainer = new Container();
        titleContainer.setSize(new V3(726, 16));

        mainLayout.addChild(titleContainer);

        final Text title = new Text("Магазин предметов");
        titleContainer.addChild(title);

        // `setBalance` later replaces this text with the same leading glyph followed by the
        // received value.
        balance = new Text("\uE10E");
        balance.setOriginAndAlign(Relative.TOP_RIGHT);
        titleContainer.addChild(balance);

        final VerticalLayout topLayout = new VerticalLayout(8D);
        mainLayout.addChild(topLayout);

        final HorizontalLayout searchLayout = new HorizontalLayout(8D);
        topLayout.addChild(searchLayout);

        search = new Input();
        search.setPlaceHolder("Поиск").setSize(new V3(588, 38));
        searchLayout.addChild(search);
        // Every edit re-filters the visible containers.
        search.onTextChange((element, text) -> applySearch());

        final Button sellButton = new Button("\uE1FD");
        sellButton.setButtonColor(ButtonColor.BLUE).setSize(new V3(38, 38));
        sellButton.getText().setPos(new V3(1, 1));
        searchLayout.addChild(sellButton);

        sellButton.onLeftClick(element -> {
            if (cpsLimiter.getCanClick()) {
                // Flips between the two modes; `updateMode` then swaps the visible container and,
                // when entering sell mode, asks for the sell list.
                mode = mode == ShopMode.SELL ? ShopMode.PURCHASE : ShopMode.SELL;
                updateMode();

                cpsLimiter.updateClick();
            }
        });

        final Button infoButton = new Button("\uE384");
        infoButton.setButtonColor(ButtonColor.CYAN).setSize(new V3(38, 38));
        infoButton.getText().setPos(new V3(1, 1));
        infoButton.onPreRender(element -> {
            if (!element.isHover()) return;

            // Shows the text of the container on screen.
            Enginex.getCustomTooltip().render((mode == ShopMode.SELL ? sellContainer : containers[selectedContainer]).getInfoText());
        });
        searchLayout.addChild(infoButton);

        final Button stashButton = new Button("\uE0E9");
        stashButton.setButtonColor(ButtonColor.BLUE).setSize(new V3(38, 38));
        stashButton.getText().setPos(new V3(1, 1));
        searchLayout.addChild(stashButton);

        stashButton.onLeftClick(element -> {
            if (cpsLimiter.getCanClick()) {
                // The screen closes before the stash-open message is sent.
                close();
                new ModTransfer().send("csc:stash:open");

                cpsLimiter.updateClick();
            }
        });

        switcher = new Switcher("Легкие", "Тяжелые", "Рецепты");
        switcher.setColor(Palette.BLUE.alpha(0.28));
        // Each tab is 242 wide, so the three tabs together span 726, the same width as the title
        // row and the containers.
        for (int i = 0; i < switcher.getNames().size(); i++)
            switcher.getElement(i).setSize(new V3(242, 38));

        topLayout.addChild(switcher);

        switcher.onSelect((element, index) -> selectContainer(index));

        // items
        addItemContainer(new SimpleItemContainer("i18n.csc.game.shop.help.text"), 0);
        addItemContainer(new HeavyItemContainer(), 1);
        addItemContainer(new HeavyItemContainer(), 2);

        // sell
        sellContainer = new SimpleItemContainer("i18n.csc.game.sell.hover");
        // The sell container starts hidden; only `updateMode` in sell mode shows it.
        sellContainer.setEnabled(false);
        mainLayout.addChild((AbstractElement) sellContainer);

        // Runs after every slot is filled. Since `selectedContainer` is already 0, it hides
        // container 0 and shows it again, applies the empty search and sets up purchase mode.
        selectContainer(0);
    }

    /**
     * In sell mode, hides the selected container, shows the sell container, locks the switcher and
     * sends a sell request whose reply is handled by `handleSellResponse`; purchase mode reverses
     * the visibility and unlocks the switcher.
     */
    private void updateMode() {
        if (mode == ShopMode.SELL) {
            containers[selectedContainer].setEnabled(false);
            sellContainer.setEnabled(true);

            switcher.setEnabled(false);

            new ModTransfer().send("csc:sell:request");
        } else {
            containers[selectedContainer].setEnabled(true);
            sellContainer.setEnabled(false);

            switcher.setEnabled(true);
        }
    }

    private void addItemContainer(ItemContainer container, int index) {
        container.setEnabled(false);
        mainLayout.addChild((AbstractElement) container);
        this.containers[index] = container;
    }

    private void selectContainer(int index) {
        // The old container is hidden before the index changes; otherwise it would stay visible
        // next to the new one.
        containers[selectedContainer].setEnabled(false);

        selectedContainer = index;

        containers[selectedContainer].setEnabled(true);

        applySearch();
        // Runs last so that in sell mode the newly selected container is hidden again and the sell
        // container stays in front.
        updateMode();
    }

    /**
     * Filters the selected container and the sell container. The other containers are filtered
     * when they are selected.
     */
    private void applySearch() {
        final String search = this.search.getText();
        containers[selectedContainer].applySearch(search);
        sellContainer.applySearch(search);
    }

    /**
     * Builds a 64x64 slot holding a 48x48 centred item render. A click sends a buy message, and
     * hovering shows the item's tooltip.
     */
    public Button buildItem(ItemStack item, String id, ContainerType type) {
        final Button itemHolder = new Button(ButtonColor.GREY);
        itemHolder.setColor(Palette.GREY_DARK.alpha(0.62)).setSize(new V3(64, 64)).setInteractive(true);
        itemHolder.onLeftClick(element -> {
            if (cpsLimiter.getCanClick()) {
                // The payload is sent in this order: mode ordinal, container type ordinal, item
                // id. `mode` is read at click time, so a button shown in sell mode sends the sell
                // ordinal.
                new ModTransfer().writeInt(mode.ordinal()).writeInt(type.ordinal()).writeString(id).send("csc:shop:buy");

                cpsLimiter.updateClick();
            }
        });

        final ItemRender itemRender = new ItemRender(item);
        itemRender.setOriginAndAlign(Relative.CENTER).setSize(new V3(48, 48));
        itemHolder.addChild(itemRender);
        itemHolder.onPreRender(element -> {
            if (!element.isHover()) return;

            // The tooltip reads the render's current item, so a later `updateItem` changes what is
            // shown.
            GameMod.getTooltip().render(itemRender.getItem());
        });

        return itemHolder;
    }

    public void addItem(ItemStack item, String id, ContainerType type, ItemType itemType) {
        Button button = buildItem(item, id, type);
        // This relies on the `ItemRender` being child index 1 of the button built by `buildItem`.
        ItemRender render = (ItemRender) button.getChilds().get(1);

        containers[type.ordinal()].addItem(id, button, render, itemType);
    }

    public void clear(ContainerType containerType) {
        containers[containerType.ordinal()].clear();
    }

    public void setBalance(ModTransfer transfer) {
        // Reads exactly one string from the transfer.
        balance.setValue("\uE10E " + transfer.readString());
    }

    public void updateItem(ModTransfer transfer) {
        // The reads must follow the sender's order: container ordinal, item id, then item stack.
        final int categoryOrdinal = transfer.readInt();
        final String id = transfer.readString();
        final ItemStack itemStack = transfer.readItem();

        containers[categoryOrdinal].getItem(id).setItem(itemStack);
    }

    public void handleSellResponse(ModTransfer transfer) {
        // The whole sell list is replaced by each response.
        sellContainer.clear();

        // Reads records until the transfer is exhausted. Each record holds a container type
        // ordinal, an id, an item and an item type code, where -1 becomes a null type.
        while (transfer.isReadable()) {
            final ContainerType containerType = ContainerType.values()[transfer.readInt()];
            final String id = transfer.readString();
            final ItemStack itemStack = transfer.readItem();
            final int itemTypeCode = transfer.readInt();
            final ItemType itemType = itemTypeCode == -1 ? null : ItemType.values()[itemTypeCode];

            // The button is built with the record's own container type, so a click reports the
            // category the item came from.
            final Button button = buildItem(itemStack, id, containerType);
            sellContainer.addItem(id, button, (ItemRender) button.getChilds().get(1), itemType);
        }
    }

    @Override
    public void open() {
        super.open();

        // The search field is cleared each time the screen opens.
        search.setText("");

        if (mode == ShopMode.SELL) {
            // Reopening in sell mode runs `updateMode` again, which sends a fresh sell request.
            updateMode();
        }
    }

}
