// Stand-in for Bukkit's org.bukkit.inventory.ItemStack: material, amount, data value and a copy of its meta.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private final short durability;
    private Meta meta;

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * Never null, even for air, unlike Bukkit; an empty meta comes back when none was set.
     */
    public ItemMeta getItemMeta() {
        return new Meta(meta);
    }

    /**
     * Null stores an empty meta here, where Bukkit clears the meta; this always returns true.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = new Meta((Meta) itemMeta);
        return true;
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;
        private final Map<Enchantment, Integer> enchants = new HashMap<>();
        private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

        Meta(Meta from) {
            if (from != null) {
                displayName = from.displayName;
                lore = from.lore == null ? null : new ArrayList<>(from.lore);
                enchants.putAll(from.enchants);
                flags.addAll(from.flags);
            }
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            // The level range and the flag are ignored, and a changed level gives false, where
            // Bukkit gives true.
            return enchants.put(ench, level) == null;
        }

        @Override
        public boolean hasEnchant(Enchantment ench) {
            return enchants.containsKey(ench);
        }

        @Override
        public void addItemFlags(ItemFlag... itemFlags) {
            for (ItemFlag flag : itemFlags) {
                flags.add(flag);
            }
        }

        @Override
        public boolean hasItemFlag(ItemFlag flag) {
            return flags.contains(flag);
        }
    }
}
