// Stand-in for Bukkit's org.bukkit.entity.Item interface: an item lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item {
    ItemStack getItemStack();
}
