// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory interface, with the Inventory members the
// plugin calls; standin.StandInInventory implements it.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    int firstEmpty();

    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
