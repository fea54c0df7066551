/*
 * Builds one player's column in the fight statistics. At the top are three square damage gauges
 * (physical, magic, clear), each with a coloured fill rising from the bottom and a tooltip showing
 * the formatted total. Below them are a block of ability slots and a block of item slots, whose
 * heights are set by the caller rather than by the list lengths. Each slot renders its stack with
 * a usage counter and shows the game tooltip while hovered.
 */
package ru.oblavan.csc.tournament.element;

import dev.welsario.clientapi.item.ItemStack;
import dev.welsario.clientapi.nbt.NBTTagCompound;

import java.util.List;

import ru.oblavan.csc.GameMod;
import ru.oblavan.csc.util.Utils;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.ItemRender;
import ru.oblavan.enginex.element.Rectangle;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class PlayerStatisticColumn extends VerticalLayout {
    
    /**
     * The percent arguments are fractions rather than 0-100 values, because they scale the 68-unit
     * gauge height directly.
     */
    public PlayerStatisticColumn(long physicalDamage, double physicalPercent,
                                 long magicDamage, double magicPercent,
                                 long clearDamage, double clearPercent,
                                 List<ItemStack> abilities, int abilitiesHeight,
                                 List<ItemStack> items, int itemsHeight) {
        super(8);
        setOriginAndAlign(Relative.CENTER);
        
        VerticalLayout damageLayout = new VerticalLayout(2);
        addChild(damageLayout);
        
        damageLayout.addChild(makeDamageElement('\uE145', Palette.RED, Palette.RED_DARK, physicalPercent, false)
                .setTooltip(Utils.formatBigNumber(physicalDamage))
        );
        damageLayout.addChild(makeDamageElement('\uE1FC', Palette.BLUE, Palette.BLUE_DARK, magicPercent, false)
                .setTooltip(Utils.formatBigNumber(magicDamage))
        );
        damageLayout.addChild(makeDamageElement('\uE3BB', Palette.YELLOW, Palette.YELLOW_DARK, clearPercent, true)
                .setTooltip(Utils.formatBigNumber(clearDamage))
        );
        
        Container abilityContainer = new Container()
                .setSize(new V3(68, abilitiesHeight));
        addChild(abilityContainer);
        
        VerticalLayout abilityLayout = new VerticalLayout(2);
        abilityContainer.addChild(abilityLayout);
        
        // Both lists must be non-null, or the for-each throws NullPointerException. Null elements
        // are accepted, because makeItemElement checks for a null stack.
        for (ItemStack item : abilities)
            abilityLayout.addChild(makeItemElement(item));
        
        Container itemsContainer = new Container()
                .setSize(new V3(68, itemsHeight));
        addChild(itemsContainer);
        
        VerticalLayout itemsLayout = new VerticalLayout(2);
        itemsContainer.addChild(itemsLayout);
        
        for (ItemStack item : items)
            itemsLayout.addChild(makeItemElement(item));
    }
    
    /**
     * The fill height is 68 * progress, anchored to the bottom. For example, 0.25 gives a 17-unit
     * fill; a value above 1 extends past the square, and a negative value gives a negative height.
     */
    private Rectangle makeDamageElement(char icon, Palette color, Palette bgColor, double progress, boolean shadow) {
        Rectangle rectangle = new Rectangle()
                .setSize(new V3(68, 68))
                .setColor(bgColor);
        
        Rectangle foreground = new Rectangle()
                .setSize(new V3(68, 68 * progress))
                .setColor(color)
                .setOriginAndAlign(Relative.BOTTOM);
        rectangle.addChild(foreground);
        
        Text text = new Text(String.valueOf(icon))
                .setOriginAndAlign(Relative.CENTER)
                .setScale(new V3(2, 2, 2))
                .setShadow(shadow);
        rectangle.addChild(text);
        
        return rectangle;
    }
    
    /**
     * Builds a 68x68 slot with the item drawn at 48x48 in the centre. The "countUsage" integer
     * from the stack's NBT is shown in the bottom-right corner only when it is positive. A null
     * stack or a missing tag compound leaves the count at 0, so no number appears; for example,
     * countUsage 3 shows "3".
     */
    private CarvedRectangle makeItemElement(ItemStack itemStack) {
        CarvedRectangle rectangle = new CarvedRectangle()
                .setSize(new V3(68, 68))
                .setCarveSize(0)
                .setColor(Palette.GREY_DARK.alpha(0.62));
        
        ItemRender itemRender = new ItemRender(itemStack)
                .setRenderOverlay(true)
                .setInteractive(true)
                .setOriginAndAlign(Relative.CENTER)
                .setSize(new V3(48, 48));
        rectangle.addChild(itemRender);
        
        int count = 0;
        if (itemStack != null) {
            NBTTagCompound tagCompound = itemStack.getTagCompound();
            if (tagCompound != null)
                count = tagCompound.getInteger("countUsage");
        }
        
        if (count > 0) {
            Text countText = new Text(String.valueOf(count))
                    .setOriginAndAlign(Relative.BOTTOM_RIGHT)
                    .setPos(new V3(-6, -6))
                    .setColor(Palette.WHITE);
            rectangle.addChild(countText);
        }
        
        // Before each render, the item's hover state is checked, and the game tooltip is drawn
        // only when the item is hovered and its stack is not null.
        itemRender.onPreRender(element -> {
            if (itemRender.isHover() && itemRender.getItem() != null)
                GameMod.getTooltip().render(itemRender.getItem());
        });
        
        return rectangle;
    }
    
}
