// Stand-in for Bukkit's org.bukkit.World interface; standin.StandInServer keeps the dropped items.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    Item dropItemNaturally(Location location, ItemStack item);
}
