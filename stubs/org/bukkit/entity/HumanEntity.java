// Stand-in for Bukkit's org.bukkit.entity.HumanEntity interface, with the Entity members the plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity {
    PlayerInventory getInventory();

    Location getLocation();

    World getWorld();
}
