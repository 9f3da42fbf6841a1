// Stand-in for Bukkit's org.bukkit.entity.Player interface; standin.StandInPlayer implements it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    void updateInventory();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
