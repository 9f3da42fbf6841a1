// Stand-in for Bukkit's org.bukkit.inventory.meta.ItemMeta interface; org.bukkit.inventory.ItemStack holds one.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * Bukkit's ItemMeta also declares hasDisplayName, hasLore and more.
 */
public interface ItemMeta {
    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    boolean hasEnchant(Enchantment ench);

    void addItemFlags(ItemFlag... itemFlags);

    boolean hasItemFlag(ItemFlag flag);
}
