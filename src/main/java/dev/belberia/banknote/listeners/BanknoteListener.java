/*
 * Redeems bank notes. A right click while holding a note made by Commandbanknote.bankNote pays the
 * value shown in its lore back into the player's balance and takes one note from the held stack.
 * A note is recognised by the material and display name from the banknote-item config section, and
 * its value is read from the lore line that the {amount} template line produced.
 */
package dev.belberia.banknote.listeners;

import dev.belberia.banknote.BankNote;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BanknoteListener implements Listener {
	
	BankNote instance = BankNote.getInstance();
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		ItemStack item = e.getItem();
		if (item == null || item.getType() != Material.getMaterial(instance.getConfig().getInt("banknote-item.id")) || !item.hasItemMeta()) {
			return;
		}
		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();
		if (!instance.format(instance.getConfig().getString("banknote-item.name")).equals(meta.getDisplayName()) || lore == null) {
			return;
		}
		// The template line holding {amount} becomes a pattern: its literal text must match the
		// note's line at the same index, any signer is accepted, and the amount is the number that
		// formatDouble printed there.
		List<String> baseLore = instance.getConfig().getStringList("banknote-item.lore");
		for (int i = 0; i < baseLore.size() && i < lore.size(); i++) {
			if (!baseLore.get(i).contains("{amount}")) {
				continue;
			}
			String pattern = Pattern.quote(instance.format(baseLore.get(i))).replace("{signer}", "\\E.*\\Q")
					.replace("{amount}", "\\E(-?[\\d,]+(?:\\.\\d+)?)\\Q");
			Matcher m = Pattern.compile(pattern).matcher(lore.get(i));
			if (!m.matches()) {
				return;
			}
			double amount = Double.parseDouble(m.group(1).replace(",", ""));
			Player p = e.getPlayer();
			e.setCancelled(true);
			instance.economy.depositPlayer(p, amount);
			// One note leaves the held stack; a stack of one is used up.
			item.setAmount(item.getAmount() - 1);
			p.updateInventory();
			for (String redeem: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-redeem")) {
				p.sendMessage(instance.format(redeem).replace("{amount}", instance.formatDouble(amount)));
			}
			return;
		}
	}
}
