// Stand-in for Bukkit's org.bukkit.Location: the stand-in has no coordinates, only one world.
package org.bukkit;

public class Location {
}
