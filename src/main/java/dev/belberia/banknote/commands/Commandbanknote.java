/*
 * Handles the withdraw command. It turns a player's economy balance into a physical bank note
 * item, and it lets staff hand out notes of fixed or random value to one player or to everyone
 * online. onCommand picks a branch from the first argument, checks permissions, validates numbers
 * and reports every outcome with message lists from the plugin's language file, filling
 * placeholders such as {amount}, {target} and {sender}. Every branch builds its item through
 * bankNote, which reads the material, name, lore and glow setting from the main config on each
 * call. Only the player withdrawal paths touch the economy; the give paths create notes without
 * charging anyone.
 */
package dev.belberia.banknote.commands;

import dev.belberia.banknote.BankNote;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Commandbanknote implements CommandExecutor {
	
	/**
	 * Plugin singleton captured once when the executor is constructed; every config,
	 * language-file, formatting and economy call below goes through it.
	 */
	BankNote instance = BankNote.getInstance();
	
	/**
	 * Returns true when a branch handled the command, even if it only sent an error message.
	 * Reaching the final return false makes Bukkit also print the command's registered usage, for
	 * example with no arguments or with several words that match no subcommand.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
		// With no arguments the usage lines are sent, and because every later branch needs at
		// least one argument, control runs on to the final return false.
		if (args.length == 0) {
			for (String usage: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.usage-message")) {
				sender.sendMessage(instance.format(usage));
			}
		}
		
		// One generator per command call, used by both random-amount subcommands below.
		Random random = new Random();
		// giverd <player> <min> <max> [signer]: args[2] is the minimum and args[3] the maximum, so
		// four arguments use the default signer and five take args[4] as the signer.
		if (args.length != 0 && args[0].equalsIgnoreCase("giverd")) {
			if (sender.hasPermission("banknote.give.random") || sender.hasPermission("banknote.admin")) {
				switch (args.length) {
				case 4: 
					try {
						// Bukkit.getPlayer returns null when no online player matches; that is
						// only checked after both bounds parse and the range check passes, so bad
						// numbers are reported before an unknown target.
						Player p = Bukkit.getPlayer(args[1]);
						int max = Integer.parseInt(args[3]);
						int min = Integer.parseInt(args[2]);
						// Equal bounds are allowed and always yield that single value.
						if (min > max) {
							for (String minmax: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.min-greater-than-max")) { 
								sender.sendMessage(instance.format(minmax));
							}
							return true;
						}
						// nextInt(n) returns 0 to n-1, so the bound max+1-min makes both ends
						// inclusive: min 10, max 20 gives nextInt(11), which is 0 to 10, plus 10,
						// so 10 to 20.
						int rand = random.nextInt((max + 1) - min) + min;
						if (p == null) {
							for (String offline: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.receiver-offline")) {
								sender.sendMessage(instance.format(offline.replace("{target}", args[1])));
							}
							return true;
						}
						// The sender is told the rolled amount before the item is delivered,
						// whichever delivery path follows.
						for (String senderRand: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.sender-message")) {
							sender.sendMessage(instance.format(senderRand.replace("{amount}",
									instance.formatDouble(rand)).replace("{target}", p.getName())));
						}
						//check if inventory has room
						if (p.getInventory().firstEmpty() != -1) {
							// A free slot means addItem can place the single note; firstEmpty
							// gives -1 only when every storage slot is taken.
							for (String receiverRand: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.receiver-message")) {
								p.sendMessage(instance.format(receiverRand.replace("{amount}",
										instance.formatDouble(rand)).replace("{sender}",
												instance.getConfig().getString("settings.default-signer"))));
							}
							// A null signer makes bankNote put settings.default-signer into the
							// lore, matching the {sender} shown in the message just above.
							p.getInventory().addItem(bankNote(null, rand));
							// Sends the changed inventory to the client at once.
							p.updateInventory();
						} else {
							for (String full: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.receiver-inventory-full")) {
								p.sendMessage(instance.format(full.replace("{amount}",
										instance.formatDouble(rand)).replace("{sender}",
												instance.getConfig().getString("settings.default-signer"))));
							}
							// With no free slot the note is spawned as a dropped item at the
							// player's location, so it still reaches the world, and the player
							// sees the inventory-full text instead of the normal receipt.
							p.getWorld().dropItemNaturally(p.getLocation(), bankNote(null, rand));
							return true;
						}
					} catch (NumberFormatException ex) {
						// Either bound failing Integer.parseInt lands here, including decimals
						// such as 2.5 or values beyond int range.
						for (String invalid: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
							sender.sendMessage(instance.format(invalid));
						}
					}
					break;
				// Same flow as the four-argument case, but the fifth argument is used verbatim as
				// the signer in both the receiver message and the note's lore.
				case 5 :
					try {
						Player target = Bukkit.getPlayer(args[1]);
						String signer = args[4];
						int max = Integer.parseInt(args[3]);
						int min = Integer.parseInt(args[2]);
						if (min > max) {
							for (String minmax: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.min-greater-than-max")) { 
								sender.sendMessage(instance.format(minmax));
							}
							return true;
						}
						int rand = random.nextInt((max + 1) - min) + min;
						if (target == null) {
							for (String offline: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.receiver-offline")) {
								sender.sendMessage(instance.format(offline.replace("{target}", args[1])));
							}
							return true;
						}
						for (String senderRand: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.sender-message")) {
							sender.sendMessage(instance.format(senderRand.replace("{amount}",
									instance.formatDouble(rand)).replace("{target}", target.getName())));
						}
						// check if inventory has room
						if (target.getInventory().firstEmpty() != -1) {
							for (String receiverRand: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.receiver-message")) {
								target.sendMessage(instance.format(receiverRand.replace("{amount}",
										instance.formatDouble(rand)).replace("{sender}", signer)));
							}
							// The typed signer is passed through to bankNote, so the lore shows
							// this name in place of the default.
							target.getInventory().addItem(bankNote(signer, rand));
							target.updateInventory();
						} else {
							for (String full: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.receiver-inventory-full")) {
								target.sendMessage(instance.format(full.replace("{amount}",
										instance.formatDouble(rand)).replace("{sender}", signer)));
							}
							target.getWorld().dropItemNaturally(target.getLocation(), bankNote(signer, rand));
							return true;
						}
					} catch (NumberFormatException ex) {
						for (String invalid: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
							sender.sendMessage(instance.format(invalid));
						}
					}
					break;
				// Any other argument count, such as a missing max or extra words, prints the
				// giverd usage.
				default:
					for (String usage: instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.usage-message")) {
						sender.sendMessage(instance.format(usage));
					}
					break;
				}
				// Reached after every case of the switch, so the command's generic usage is never
				// added for giverd.
				return true;
			} else {
				for (String noPerms: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
					sender.sendMessage(instance.format(noPerms));
				}
				return true;
			}
		}
		
		// giveallrd <min> <max> [signer]: the bounds are args[1] and args[2], and args[3] is the
		// optional signer.
		if (args.length != 0 && args[0].equalsIgnoreCase("giveallrd")) {
			if (sender.hasPermission("banknote.give.all.random") || sender.hasPermission("banknote.admin")) {
				// A wrong argument count gets the usage once, before the loop over online players.
				if (args.length < 3 || args.length > 4) {
					for (String usage: instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.usage-message")) {
						sender.sendMessage(instance.format(usage));
					}
					return true;
				}
				// The argument-count switch sits inside the loop over online players, so parsing,
				// checking and rolling repeat for each player, and each one gets an independently
				// rolled amount. With nobody online, nothing is sent and the command still returns
				// true.
				for (Player all: Bukkit.getOnlinePlayers()) {
					switch (args.length) {
					case 3: 
						try {
							int max = Integer.parseInt(args[2]);
							int min = Integer.parseInt(args[1]);
							if (min > max) {
								for (String minmax: instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.min-greater-than-max")) { 
									sender.sendMessage(instance.format(minmax));
								}
								// A reversed range ends the command at the first player, before
								// anyone receives a note.
								return true;
							}
							// Same inclusive formula as giverd: min 1, max 3 gives nextInt(3) + 1,
							// so one of 1, 2 or 3.
							int rand = random.nextInt((max + 1) - min) + min;
							// The sender gets one confirmation per recipient, each carrying that
							// recipient's own amount.
							for (String senderRand: instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.sender-message")) {
								sender.sendMessage(instance.format(senderRand.replace("{amount}",
										instance.formatDouble(rand))));
							}
							//check if inventory has room
							if (all.getInventory().firstEmpty() != -1) {
								for (String receiverRand: instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.receiver-message")) {
									all.sendMessage(instance.format(receiverRand.replace("{amount}",
											instance.formatDouble(rand)).replace("{sender}",
													instance.getConfig().getString("settings.default-signer"))));
								}
								all.getInventory().addItem(bankNote(null, rand));
								all.updateInventory();
							} else {
								for (String full: instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.receiver-inventory-full")) {
									all.sendMessage(instance.format(full.replace("{amount}",
											instance.formatDouble(rand)).replace("{sender}",
													instance.getConfig().getString("settings.default-signer"))));
								}
								// Unlike the single-target commands, a full inventory does not end
								// the command; the note is dropped and the loop moves on to the
								// next player.
								all.getWorld().dropItemNaturally(all.getLocation(), bankNote(null, rand));
							}
						} catch (NumberFormatException ex) {
							for (String invalid: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
								sender.sendMessage(instance.format(invalid));
							}
						}
						break;
					case 4 :
						try {
							int max = Integer.parseInt(args[2]);
							int min = Integer.parseInt(args[1]);
							if (min > max) {
								for (String minmax: instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.min-greater-than-max")) { 
									sender.sendMessage(instance.format(minmax));
								}
								return true;
							}
							int rand = random.nextInt((max + 1) - min) + min;
							// The signer is read only after the range passed and the amount was
							// rolled; it is used as typed for the message and the lore.
							String signer = args[3];
							for (String senderRand: instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.sender-message")) {
								sender.sendMessage(instance.format(senderRand.replace("{amount}",
										instance.formatDouble(rand))));
							}
							// check if inventory has room
							if (all.getInventory().firstEmpty() != -1) {
								for (String receiverRand: instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.receiver-message")) {
									all.sendMessage(instance.format(receiverRand.replace("{amount}",
											instance.formatDouble(rand)).replace("{sender}", signer)));
								}
								all.getInventory().addItem(bankNote(signer, rand));
								all.updateInventory();
							} else {
								for (String full: instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.receiver-inventory-full")) {
									all.sendMessage(instance.format(full.replace("{amount}",
											instance.formatDouble(rand)).replace("{sender}", signer)));
								}
								all.getWorld().dropItemNaturally(all.getLocation(), bankNote(signer, rand));
							}
						} catch (NumberFormatException ex) {
							for (String invalid: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
								sender.sendMessage(instance.format(invalid));
							}
						}
						break;
					}
				}
				return true;
			} else {
				for (String noPerms: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
					sender.sendMessage(instance.format(noPerms));
				}
				return true;
			}
		}
		
		// giveall <amount> [signer] gives every online player a note of the same fixed amount, and
		// because it uses parseAmount, decimals are accepted.
		if (args.length != 0 && args[0].equalsIgnoreCase("giveall")) {
			// The permission check runs before the loop, so a sender lacking both permissions gets
			// exactly one refusal.
			if (!sender.hasPermission("banknote.give.all") && !sender.hasPermission("banknote.admin")) {
				for (String noPerms: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
					sender.sendMessage(instance.format(noPerms));
				}
				return true;
			}
			// A wrong argument count gets the usage once, before the loop over online players.
			if (args.length < 2 || args.length > 3) {
				for (String usage: instance.getLangFile().getStringList("WITHDRAW-GIVEALL.usage-message")) {
					sender.sendMessage(instance.format(usage));
				}
				return true;
			}
			for (Player all: Bukkit.getOnlinePlayers()) {
				switch (args.length) {
				case 2: 
					try {
						// Every recipient gets the same parsed amount; nothing varies between
						// players as it does in the random variants.
						double amount = parseAmount(args[1]);
						for (String senderMessages: instance.getLangFile().getStringList("WITHDRAW-GIVEALL.sender-message")) {
							sender.sendMessage(instance.format(senderMessages.replace("{amount}",
									instance.formatDouble(amount))));
						}
						//check if inventory has room
						if (all.getInventory().firstEmpty() != -1) {
							for (String receiverMessages: instance.getLangFile().getStringList("WITHDRAW-GIVEALL.receiver-message")) {
								all.sendMessage(instance.format(receiverMessages.replace("{amount}",
										instance.formatDouble(amount)).replace("{sender}",
												instance.getConfig().getString("settings.default-signer"))));
							}
							// Null signer, so the lore uses the configured default signer, as in
							// the message above.
							all.getInventory().addItem(bankNote(null, amount));
							all.updateInventory();
						} else {
							for (String full: instance.getLangFile().getStringList("WITHDRAW-GIVEALL.receiver-inventory-full")) {
								all.sendMessage(instance.format(full.replace("{amount}",
										instance.formatDouble(amount)).replace("{sender}",
												instance.getConfig().getString("settings.default-signer"))));
							}
							all.getWorld().dropItemNaturally(all.getLocation(), bankNote(null, amount));
						}
					} catch (NumberFormatException ex) {
						for (String invalid: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
							sender.sendMessage(instance.format(invalid));
						}
					}
					break;
				case 3 : 
					try {
						double amount = parseAmount(args[1]);
						// The third argument becomes the signer exactly as typed, for both the
						// receiver text and the lore.
						String signer = args[2];
						for (String senderMessage: instance.getLangFile().getStringList("WITHDRAW-GIVEALL.sender-message")) {
							sender.sendMessage(instance.format(senderMessage.replace("{amount}",
									instance.formatDouble(amount))));
						}
						// check if inventory has room
						if (all.getInventory().firstEmpty() != -1) {
							for (String receiverMessage: instance.getLangFile().getStringList("WITHDRAW-GIVEALL.receiver-message")) {
								all.sendMessage(instance.format(receiverMessage.replace("{amount}",
										instance.formatDouble(amount)).replace("{sender}", signer)));
							}
							all.getInventory().addItem(bankNote(signer, amount));
							all.updateInventory();
						} else {
							for (String full: instance.getLangFile().getStringList("WITHDRAW-GIVEALL.receiver-inventory-full")) {
								all.sendMessage(instance.format(full.replace("{amount}",
										instance.formatDouble(amount)).replace("{sender}", signer)));
							}
							// A full inventory drops the note at the player and the loop continues
							// with the remaining players.
							all.getWorld().dropItemNaturally(all.getLocation(), bankNote(signer, amount));
						}
					} catch (NumberFormatException ex) {
						for (String invalid: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
							sender.sendMessage(instance.format(invalid));
						}
					}
					break;
				}
			}
			return true;
		}
		
		// give <player> <amount> [signer]: args[1] names an online player and args[2] goes through
		// parseAmount, so 12.5 is valid here while giverd needs whole numbers.
		if (args.length != 0 && args[0].equalsIgnoreCase("give")) {
			if (!sender.hasPermission("banknote.give") && !sender.hasPermission("banknote.admin")) {
				for (String noPerms: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
					sender.sendMessage(instance.format(noPerms));
				}
				return true;
			}
			switch (args.length) {
			case 3: 
				try {
					Player p = Bukkit.getPlayer(args[1]);
					double amount = parseAmount(args[2]);
					// An offline or unknown name is echoed back in {target} exactly as the sender
					// typed it.
					if (p == null) {
						for (String offline: instance.getLangFile().getStringList("WITHDRAW-GIVE.receiver-offline")) {
							sender.sendMessage(instance.format(offline.replace("{target}", args[1])));
						}
						return true;
					}
					for (String senderMessages: instance.getLangFile().getStringList("WITHDRAW-GIVE.sender-message")) {
						sender.sendMessage(instance.format(senderMessages.replace("{amount}",
								instance.formatDouble(amount)).replace("{target}", p.getName())));
					}
					//check if inventory has room
					if (p.getInventory().firstEmpty() != -1) {
						for (String receiverMessages: instance.getLangFile().getStringList("WITHDRAW-GIVE.receiver-message")) {
							p.sendMessage(instance.format(receiverMessages.replace("{amount}",
									instance.formatDouble(amount)).replace("{sender}",
											instance.getConfig().getString("settings.default-signer"))));
						}
						// The note is created from nothing; no balance is taken from the sender or
						// the target.
						p.getInventory().addItem(bankNote(null, amount));
						p.updateInventory();
					} else {
						for (String full: instance.getLangFile().getStringList("WITHDRAW-GIVE.receiver-inventory-full")) {
							p.sendMessage(instance.format(full.replace("{amount}",
									instance.formatDouble(amount)).replace("{sender}",
											instance.getConfig().getString("settings.default-signer"))));
						}
						p.getWorld().dropItemNaturally(p.getLocation(), bankNote(null, amount));
						return true;
					}
				} catch (NumberFormatException ex) {
					for (String invalid: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
						sender.sendMessage(instance.format(invalid));
					}
				}
				break;
			// In this form the signer in args[3] is read before the amount is parsed, but it is
			// only used after the target check passes.
			case 4 :
				try {
					Player target = Bukkit.getPlayer(args[1]);
					String signer = args[3];
					double amount = parseAmount(args[2]);
					if (target == null) {
						for (String offline: instance.getLangFile().getStringList("WITHDRAW-GIVE.receiver-offline")) {
							sender.sendMessage(instance.format(offline.replace("{target}", args[1])));
						}
						return true;
					}
					for (String senderMessages: instance.getLangFile().getStringList("WITHDRAW-GIVE.sender-message")) {
						sender.sendMessage(instance.format(senderMessages.replace("{amount}",
								instance.formatDouble(amount)).replace("{target}", target.getName())));
					}
					// check if inventory has room
					if (target.getInventory().firstEmpty() != -1) {
						for (String receiverMessages: instance.getLangFile().getStringList("WITHDRAW-GIVE.receiver-message")) {
							target.sendMessage(instance.format(receiverMessages.replace("{amount}",
									instance.formatDouble(amount)).replace("{sender}", signer)));
						}
						target.getInventory().addItem(bankNote(signer, amount));
						target.updateInventory();
					} else {
						for (String full: instance.getLangFile().getStringList("WITHDRAW-GIVE.receiver-inventory-full")) {
							target.sendMessage(instance.format(full.replace("{amount}",
									instance.formatDouble(amount)).replace("{sender}", signer)));
						}
						target.getWorld().dropItemNaturally(target.getLocation(), bankNote(signer, amount));
						return true;
					}
				} catch (NumberFormatException ex) {
					for (String invalid: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
						sender.sendMessage(instance.format(invalid));
					}
				}
				break;
			default:
				for (String usage: instance.getLangFile().getStringList("WITHDRAW-GIVE.usage-message")) {
					sender.sendMessage(instance.format(usage));
				}
				break;
			}
			return true;
		}
		
		// Single-word commands: the help aliases, all, reload, or a bare amount to withdraw.
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("h") || args[0].equalsIgnoreCase("?")) {
				if (!sender.hasPermission("banknote.help") && !sender.hasPermission("banknote.admin")) {
					for (String noPerms: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
						sender.sendMessage(instance.format(noPerms));
					}
				} else {
					// The help page is fixed text rather than language-file lists, and each admin
					// line appears only when the sender holds admin or that subcommand's own
					// permission.
					sender.sendMessage(instance.format("&d____________.[ &bBankNote Help (1/1) &d].____________"));
					sender.sendMessage(instance.format("&b/withdraw help,h,? &7displays the help page."));
					sender.sendMessage(instance.format("&b/withdraw &d<amount> &7withdraw money into a banknote."));
					if (sender.hasPermission("banknote.admin") || sender.hasPermission("banknote.give.all")) {
						sender.sendMessage(instance.format("&b/withdraw giveall &d<amount> [signer] &7sends the whole server a banknote."));
					}
					if (sender.hasPermission("banknote.admin") || sender.hasPermission("banknote.give")) {
						sender.sendMessage(instance.format("&b/withdraw give &d<player> <amount> [signer] &7give a player a banknote."));
					}
					sender.sendMessage(instance.format("&b/withdraw all &7withdraws your whole balance into a banknote."));
					if (sender.hasPermission("banknote.admin") || sender.hasPermission("banknote.give.random")) {
						sender.sendMessage(instance.format("&b/withdraw giverd &d<player> <min> <max> [signer] &7sends a user a banknote with a random signed amount."));
					}
					if (sender.hasPermission("banknote.admin") || sender.hasPermission("banknote.give.all.random")) {
						sender.sendMessage(instance.format("&b/withdraw giveallrd &d<min> <max> [signer] &7sends the whole server a banknote with a random signed amount."));
					}
					if (sender.hasPermission("banknote.admin")) {
						sender.sendMessage(instance.format("&b/withdraw reload &7reload the configurations."));
					}
				}
			} else if (args[0].equalsIgnoreCase("all")) {
				// A console sender using all gets no message and falls through to the final return
				// false.
				if (sender instanceof Player) {
					if (sender.hasPermission("banknote.allow.all") || sender.hasPermission("banknote.admin")) {
						Player p = (Player) sender;
						// The full current balance becomes the note's value; the
						// max-withdrawal-amount limit is not applied in this path.
						double balance = instance.economy.getBalance(p);
						double min = instance.getConfig().getDouble("settings.min-withdrawal-amount");
						// getDouble gives 0.0 when the key is unset, so then only a negative
						// balance is refused; with min 100, a balance of 99.5 is refused.
						if (balance < min) {
							for (String minimum: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-less-than-min")) {
								p.sendMessage(instance.format(minimum).replace("{min}",
										instance.formatDouble(min)));
							}
							return true;
						}
						// Checked before withdrawPlayer so the balance is only taken when the note
						// has a slot to go into.
						if (p.getInventory().firstEmpty() == - 1) {
							for (String invFull: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-inventory-full")) {
								p.sendMessage(instance.format(invFull));
							}
							return true;
						}
						// Withdraws the raw balance value, and the note below is signed with the
						// player's own name.
						instance.economy.withdrawPlayer(p, balance);
						if (instance.getConfig().getBoolean("settings.withdrawal-sound.enable", false)) {
							// The configured name must exactly match a Bukkit Sound constant,
							// since Sound.valueOf throws IllegalArgumentException otherwise;
							// volume 3 and pitch 1 are fixed.
							p.playSound(p.getLocation(), Sound.valueOf(instance.getConfig().getString("settings.withdrawal-sound.sound")), 3, 1);
						}
						p.getInventory().addItem(bankNote(p.getName(), balance));
						p.updateInventory();
						for (String sent: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-create")) {
							p.sendMessage(instance.format(sent).replace("{amount}",
									instance.formatDouble(balance)));
						}
						return true;
					} else {
						for (String noPerms: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
							sender.sendMessage(instance.format(noPerms));
						}
					}
				}
			} else if (args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("banknote.admin")) {
					// Refreshes both the main config and the language file, so later getConfig and
					// getLangFile reads pick up edited values; the confirmation text is read after
					// the reload.
					instance.configs();
					instance.reloadConfig();
					instance.reloadConfig(instance.lang, instance.langF);
					for (String reload: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-reload")) {
						sender.sendMessage(instance.format(reload));
					}
				} else {
					for (String noPerms: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
						sender.sendMessage(instance.format(noPerms));
					}
				}
			} else if (sender instanceof Player && (!args[0].equalsIgnoreCase("give") || 
					!args[0].equalsIgnoreCase("giveall") || !args[0].equalsIgnoreCase("giverd") ||
					!args[0].equalsIgnoreCase("giveallrd"))) {
					// A player's other single word reaches this branch and is treated as an
					// amount; anything that does not parse goes to the catch below.
					if (sender.hasPermission("banknote.allow") || sender.hasPermission("banknote.admin")) {
					try {
						Player p = (Player) sender;
						// parseAmount rejects NaN and Infinity, so the comparisons below always
						// work on a finite number.
						double amount = parseAmount(args[0]);
						// Both limits come from config; a missing max-withdrawal-amount reads as
						// 0.0, so every positive amount would then fail the max test.
						double min = instance.getConfig().getDouble("settings.min-withdrawal-amount");
						double max = instance.getConfig().getDouble("settings.max-withdrawal-amount");
						double balance = instance.economy.getBalance(p);
						// Checks run in the order min, max, balance, free slot, and each failure
						// returns before any money moves. With min 10, max 1000 and balance 50, an
						// amount of 60 passes the first two and fails the balance test.
						if (amount < min) {
							for (String minAmount: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-less-than-min")) {
								p.sendMessage(instance.format(minAmount).replace("{min}", 
										instance.formatDouble(min)));
							}
							return true;
						}
						
						if (amount > max) {
							for (String maxAmount: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-more-than-max")) {
								p.sendMessage(instance.format(maxAmount).replace("{max}", 
										instance.formatDouble(max)));
							}
							return true;
						}
						// Withdrawing exactly the balance is allowed: balance 50 and amount 50
						// give 0, which is not below zero.
						if (balance - amount < 0) {
							for (String notEnough: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-not-enough")) {
								p.sendMessage(instance.format(notEnough));
							}
							return true;
						}
						
						if (p.getInventory().firstEmpty() == -1) {
							for (String invFull: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-inventory-full")) {
								p.sendMessage(instance.format(invFull));
							}
							return true;
						}
						for (String sent: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-create")) {
							p.sendMessage(instance.format(sent).replace("{amount}",
									instance.formatDouble(amount)));
						}
						
						// The charge is the formatDouble text with commas stripped and parsed
						// back, so the economy takes the value as shown in the withdraw-create
						// message rather than the raw input.
						instance.economy.withdrawPlayer(p, Double.parseDouble(instance.formatDouble(amount).replace(",", "")));
						if (instance.getConfig().getBoolean("settings.withdrawal-sound.enable", false)) {
							p.playSound(p.getLocation(), Sound.valueOf(instance.getConfig().getString("settings.withdrawal-sound.sound")), 3, 1);
						}
						// The note's lore formats the parsed amount, with the withdrawing player
						// as signer.
						p.getInventory().addItem(bankNote(p.getName(), amount));
						p.updateInventory();
						return true;
					} catch (NumberFormatException ex) {
						for (String invalid: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
							sender.sendMessage(instance.format(invalid));
						}
						// Returning false here also makes Bukkit print the command's registered
						// usage after the invalid-amount lines.
						return false;
					}
				} else {
					for (String noPerms: instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
						sender.sendMessage(instance.format(noPerms));
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Double.parseDouble accepts forms such as 1e3, which gives 1000.0, and also the words NaN and
	 * Infinity. Those two are rejected here with the same exception type, so the callers'
	 * NumberFormatException handlers answer them with the invalid-amount message.
	 */
	private static double parseAmount(String input) {
		double value = Double.parseDouble(input);
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			throw new NumberFormatException(input);
		}
		return value;
	}
	
	/**
	 * Builds one note item from the banknote-item config section, using the numeric material id
	 * lookup that the deprecation annotation covers. A null signer means the configured default
	 * signer.
	 */
	@SuppressWarnings("deprecation")
	public ItemStack bankNote(String signer, double amount) {
		Material mat = Material.getMaterial(instance.getConfig().getInt("banknote-item.id"));
		int data = instance.getConfig().getInt("banknote-item.data");
		String name = instance.getConfig().getString("banknote-item.name");
		List<String> lore = new ArrayList<String>();
		// Each template line gets {signer} and then {amount} replaced and is then passed through
		// format; for a null signer the default signer is formatted on its own and again as part
		// of the line.
		for (String baseLore : instance.getConfig().getStringList("banknote-item.lore")) {
			if (signer != null) {
				lore.add(instance.format(baseLore.replace("{signer}", signer).replace("{amount}",
						instance.formatDouble(amount))));
			} else {
				lore.add(instance.format(baseLore.replace("{signer}",
						instance.format(instance.getConfig().getString("settings.default-signer"))).replace("{amount}", 
								instance.formatDouble(amount))));
			}
		}
		// A stack of exactly one note, with the config data value cast to short as the item's data
		// value.
		ItemStack banknote = new ItemStack(mat, 1, (short) data);
		ItemMeta meta = banknote.getItemMeta();
		meta.setDisplayName(instance.format(name));
		meta.setLore(lore);
		// A level-0 unbreaking enchantment, allowed by passing true to ignore the level
		// restriction, produces the enchanted glint, and HIDE_ENCHANTS keeps the enchantment line
		// out of the tooltip.
		if (instance.getConfig().getBoolean("banknote-item.glowing", false)) {
			meta.addEnchant(Enchantment.DURABILITY, 0, true);
			meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		}
		// Setting the edited meta back on the stack is what puts the name, lore and glow on the
		// returned item.
		banknote.setItemMeta(meta);
		return banknote;
	}
}
