// Stand-in for Bukkit's org.bukkit.Server interface; standin.StandInServer implements it.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * Bukkit's real Server interface declares many more methods.
 */
public interface Server {
    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    PluginManager getPluginManager();

    ServicesManager getServicesManager();
}
