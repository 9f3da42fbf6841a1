// Stand-in for Bukkit 1.12's org.bukkit.Sound: the sound config.yml names.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP
}
