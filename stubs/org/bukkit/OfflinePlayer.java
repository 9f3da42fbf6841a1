// Stand-in for Bukkit's org.bukkit.OfflinePlayer interface, the key of a Vault balance.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
