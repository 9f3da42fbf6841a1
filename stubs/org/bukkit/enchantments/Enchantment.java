// Stand-in for Bukkit's org.bukkit.enchantments.Enchantment: the one enchantment the plugin uses for glow.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment() {
    };
}
