// Stand-in for Bukkit's org.bukkit.event.player.PlayerInteractEvent: a click with the item in hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Action action;
    private final ItemStack item;
    /**
     * Starts false, whereas Bukkit's event starts cancelled when no block was clicked.
     */
    private boolean cancelled;

    public PlayerInteractEvent(Player who, Action action, ItemStack item) {
        this.player = who;
        this.action = action;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public ItemStack getItem() {
        return item;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
