// Stand-in for the game client: posted before the client draws its own tooltip of an item.
package dev.welsario.clientapi.event.render;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;
import dev.welsario.clientapi.item.ItemStack;

/**
 * A consumer that cancels it keeps the client from drawing its own tooltip.
 */
public class ItemTooltipRender extends Event {

    public static final Bus<ItemTooltipRender> BUS = Event.bus(ItemTooltipRender.class);

    private final ItemStack stack;
    private boolean cancelled;

    public ItemTooltipRender(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getStack() {
        return stack;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
