/*
 * Handles the withdraw command, which turns in-game money into a note item or hands notes out
 * without charging anyone. onCommand branches on the first argument: giverd and giveallrd pick a
 * whole-number amount between a minimum and a maximum, giveall and give use a fixed amount, and a
 * single argument is read as help, all, reload or an amount to take from the sender's own balance.
 * Only the all and amount paths debit the economy; the give variants create notes without touching
 * any balance. Every note comes from bankNote, which builds the item from the banknote-item config
 * section, and nearly every message is a list read from the language file and passed through the
 * plugin's format method.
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

/**
 * Command executor for the withdraw command. It keeps no state of its own beyond the plugin
 * reference, so each call works only from the arguments, the sender's permissions, the live config
 * and language file, and the economy held by the plugin.
 */
public class Withdrawal implements CommandExecutor {

    /**
     * Read once, when the executor is constructed, so the plugin's static instance has to be
     * available by that point. Every config read, language lookup, formatting call and economy
     * call below goes through this reference.
     */
    BankNote instance = BankNote.getInstance();

    /**
     * Checks the subcommands in a fixed order: giverd, giveallrd, giveall, give, then the
     * single-argument forms. Each subcommand branch ends in a return, so only one branch runs per
     * call. Returning false makes Bukkit also print the command's registered usage, which happens
     * after several error messages below and whenever nothing matched.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // With no arguments the usage lines are sent, but the method does not return here. Every
        // later branch needs args.length to be nonzero or exactly one, so control falls to the
        // final return false and Bukkit adds its own usage text.
        if (args.length == 0) {
            for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.ussage-message")) {
                sender.sendMessage(instance.format(message));
            }
        }

        // A new Random is made on each call and is only used by the giverd and giveallrd branches.
        Random random = new Random();

        // Subcommand names are matched with equalsIgnoreCase, so GiveRD and giverd take the same
        // path. A sender with the admin permission passes every permission check in this method.
        if (args.length != 0 && args[0].equalsIgnoreCase("giverd")) {
            if (sender.hasPermission("banknote.give.random") || sender.hasPermission("banknote.admin")) {
                // Five arguments are giverd, player, min, max and signer; four leave out the
                // signer so the configured default signer is used. Any other count falls to the
                // default usage message.
                switch (args.length) {
                    case 5:
                        try {
                            // Bukkit.getPlayer looks the name up among online players and gives
                            // null when none matches. The null check comes after the numbers are
                            // parsed, so a bad number is reported as invalid even when the player
                            // is offline.
                            Player target = Bukkit.getPlayer(args[1]);
                            String signer = args[4];
                            // Both bounds are parsed as int; a decimal such as 2.5 throws
                            // NumberFormatException and is answered by the catch block with the
                            // invalid-amount message.
                            int max = Integer.parseInt(args[3]);
                            int min = Integer.parseInt(args[2]);
                            // min equal to max is allowed and always gives exactly that amount.
                            if (min > max) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.min-greater-than-max")) {
                                    sender.sendMessage(instance.format(message));
                                }
                                return true;
                            }

                            // nextInt(n) returns 0 to n-1, so adding min gives an inclusive range.
                            // For min 10 and max 20, n is 11, the offset is 0 to 10, and rand is
                            // 10 to 20.
                            int rand = random.nextInt((max + 1) - min) + min;

                            if (target == null) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.reciever-offline")) {
                                    sender.sendMessage(instance.format(message.replace("{target}", args[1])));
                                }
                                return true;
                            }

                            // The sender is told about the note before delivery, so this message
                            // goes out whether the note lands in the inventory or on the ground.
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.sender-message")) {
                                sender.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand)).replace("{target}", target.getName())));
                            }
                            // firstEmpty returns -1 when no slot is empty. The note is then
                            // dropped at the player's feet instead of being added, and the method
                            // returns at once.
                            if (target.getInventory().firstEmpty() == -1) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.reciever-inventory-full")) {
                                    // The {sender} placeholder is filled with the signer argument
                                    // as typed, which is also written into the note's lore by
                                    // bankNote.
                                    target.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand)).replace("{sender}", signer)));
                                }
                                target.getWorld().dropItemNaturally(target.getLocation(), bankNote(signer, rand));
                                return true;
                            }

                            for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.reciever-message")) {
                                target.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand)).replace("{sender}", signer)));
                            }

                            // Reached only when an empty slot exists, so addItem has room for the
                            // single note.
                            target.getInventory().addItem(bankNote(signer, rand));
                            // Pushes the changed inventory to the client so the new note shows up
                            // straight away.
                            target.updateInventory();
                        } catch (NumberFormatException ex) {
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
                                sender.sendMessage(instance.format(message));
                            }
                        }
                        break;

                    case 4:
                        try {
                            Player p = Bukkit.getPlayer(args[1]);
                            int max = Integer.parseInt(args[3]);
                            int min = Integer.parseInt(args[2]);
                            if (min > max) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.min-greater-than-max")) {
                                    sender.sendMessage(instance.format(message));
                                }
                                return true;
                            }
                            // Same inclusive draw as in the five-argument case; for min 5 and max
                            // 5 the bound is 1, so rand is always 5.
                            int rand = random.nextInt((max + 1) - min) + min;
                            if (p == null) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.reciever-offline")) {
                                    sender.sendMessage(instance.format(message.replace("{target}", args[1])));
                                }
                                return true;
                            }

                            for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.sender-message")) {
                                sender.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand)).replace("{target}", p.getName())));
                            }
                            if (p.getInventory().firstEmpty() == -1) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.reciever-inventory-full")) {
                                    // Without a signer argument the default signer is read from
                                    // settings.default-signer for the message, and bankNote
                                    // receives null so the lore uses that same setting.
                                    p.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand)).replace("{sender}", instance.getConfig().getString("settings.default-signer"))));
                                }
                                // Passing null as the signer is how bankNote knows to put the
                                // configured default signer in the lore.
                                p.getWorld().dropItemNaturally(p.getLocation(), bankNote(null, rand));
                                return true;
                            }
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.reciever-message")) {
                                p.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand)).replace("{sender}", instance.getConfig().getString("settings.default-signer"))));
                            }
                            p.getInventory().addItem(bankNote(null, rand));
                            p.updateInventory();
                        } catch (NumberFormatException ex) {
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
                                sender.sendMessage(instance.format(message));
                            }
                        }
                        break;
                    default:
                        for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE-RANDOM.ussage-message")) {
                            sender.sendMessage(instance.format(message));
                        }
                }
                // Every giverd outcome that does not return earlier, including a parse failure and
                // the usage message, ends here with true, so Bukkit adds no usage text of its own.
                return true;
            } else {
                for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
                    sender.sendMessage(instance.format(message));
                }
                return true;
            }
        }

        if (args.length != 0 && args[0].equalsIgnoreCase("giveallrd")) {
            if (sender.hasPermission("banknote.give.all.random") || sender.hasPermission("banknote.admin")) {
                // A wrong argument count gets the usage once, before the loop over online players.
                if (args.length < 3 || args.length > 4) {
                    for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.ussage-message")) {
                        sender.sendMessage(instance.format(message));
                    }
                    return true;
                }
                // The amount is drawn inside the loop, so each online player gets an independently
                // drawn amount and the sender gets one sender message per player. With nobody
                // online the loop body never runs and the sender receives nothing.
                for (Player online : Bukkit.getOnlinePlayers()) {
                    switch (args.length) {
                        // Four arguments are giveallrd, min, max and signer; three leave out the
                        // signer.
                        case 4:
                            try {
                                String signer = args[3];
                                int max = Integer.parseInt(args[2]);
                                int min = Integer.parseInt(args[1]);
                                // The min and max check runs on the first player and returns, so
                                // nobody gets a note when min exceeds max. A parse failure instead
                                // is caught inside the loop and reported once per online player.
                                if (min > max) {
                                    for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.min-greater-than-max")) {
                                        sender.sendMessage(instance.format(message));
                                    }
                                    return true;
                                }

                                // Inclusive draw: for min 1 and max 100, nextInt(100) gives 0 to
                                // 99 and rand is 1 to 100, drawn again for every player.
                                int rand = random.nextInt((max + 1) - min) + min;

                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.sender-message")) {
                                    sender.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand))));
                                }

                                if (online.getInventory().firstEmpty() == -1) {
                                    for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.reciever-inventory-full")) {
                                        online.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand)).replace("{sender}", signer)));
                                    }

                                    // The note is dropped at this player's location, and continue
                                    // moves on to the next player rather than ending the command
                                    // as the single-target branches do.
                                    online.getWorld().dropItemNaturally(online.getLocation(), bankNote(signer, rand));
                                    continue;
                                }
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.reciever-message")) {
                                    online.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand)).replace("{sender}", signer)));
                                }
                                online.getInventory().addItem(bankNote(signer, rand));
                                online.updateInventory();
                            } catch (NumberFormatException ex) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
                                    sender.sendMessage(instance.format(message));
                                }
                            }
                            break;
                        case 3:
                            try {
                                int max = Integer.parseInt(args[2]);
                                int min = Integer.parseInt(args[1]);
                                if (min > max) {
                                    for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.min-greater-than-max")) {
                                        sender.sendMessage(instance.format(message));
                                    }
                                    return true;
                                }

                                int rand = random.nextInt((max + 1) - min) + min;

                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.sender-message")) {
                                    sender.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand))));
                                }

                                if (online.getInventory().firstEmpty() == -1) {
                                    for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.reciever-inventory-full")) {
                                        online.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand)).replace("{sender}", instance.getConfig().getString("settings.default-signer"))));
                                    }
                                    // With no signer argument, bankNote gets null and puts the
                                    // configured default signer in the lore, matching the name
                                    // used in the message above.
                                    online.getWorld().dropItemNaturally(online.getLocation(), bankNote(null, rand));
                                    continue;
                                }
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL-RANDOM.reciever-message")) {
                                    online.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(rand)).replace("{sender}", instance.getConfig().getString("settings.default-signer"))));
                                }
                                online.getInventory().addItem(bankNote(null, rand));
                                online.updateInventory();
                            } catch (NumberFormatException ex) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
                                    sender.sendMessage(instance.format(message));
                                }
                            }
                            break;
                    }
                }
            } else {
                for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
                    sender.sendMessage(instance.format(message));
                }
            }
            // giveallrd always returns true, whether it handed out notes, reported an error or
            // refused permission.
            return true;
        }

        if (args.length != 0 && args[0].equalsIgnoreCase("giveall")) {
            if (sender.hasPermission("banknote.give.all") || sender.hasPermission("banknote.admin")) {
                // One sender message and one note go out per online player. The amount is parsed
                // again on each iteration, and a bad number reports the invalid message once per
                // player. A wrong argument count gets the usage once, before the loop.
                if (args.length < 2 || args.length > 3) {
                    for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL.ussage-message")) {
                        sender.sendMessage(instance.format(message));
                    }
                    return true;
                }
                for (Player online : Bukkit.getOnlinePlayers()) {
                    switch (args.length) {
                        case 3:
                            try {
                                // Double.parseDouble also accepts text such as NaN or Infinity,
                                // and the amount is kept as a double, so fractional amounts such
                                // as 12.5 pass through unchanged.
                                double amount = Double.parseDouble(args[1]);
                                String signer = args[2];

                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL.sender-message")) {
                                    sender.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount))));
                                }

                                if (online.getInventory().firstEmpty() == -1) {
                                    for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL.reciever-inventory-full")) {
                                        online.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount)).replace("{sender}", signer)));
                                    }
                                    // An online player with a full inventory gets the note dropped
                                    // at their location; continue keeps the loop going for
                                    // everyone else.
                                    online.getWorld().dropItemNaturally(online.getLocation(), bankNote(signer, amount));
                                    continue;
                                }

                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL.reciever-message")) {
                                    online.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount)).replace("{sender}", signer)));
                                }

                                online.getInventory().addItem(bankNote(signer, amount));
                                online.updateInventory();
                            } catch (NumberFormatException ex) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
                                    sender.sendMessage(instance.format(message));
                                }
                            }
                            break;

                        case 2:
                            try {
                                double amount = Double.parseDouble(args[1]);

                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL.sender-message")) {
                                    sender.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount))));
                                }

                                if (online.getInventory().firstEmpty() == -1) {
                                    for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL.reciever-inventory-full")) {
                                        online.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount)).replace("{sender}", instance.getConfig().getString("settings.default-signer"))));
                                    }
                                    // A null signer makes bankNote use settings.default-signer in
                                    // the lore.
                                    online.getWorld().dropItemNaturally(online.getLocation(), bankNote(null, amount));
                                    continue;
                                }

                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVEALL.reciever-message")) {
                                    online.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount)).replace("{sender}", instance.getConfig().getString("settings.default-signer"))));
                                }

                                online.getInventory().addItem(bankNote(null, amount));
                                online.updateInventory();
                            } catch (NumberFormatException ex) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
                                    sender.sendMessage(instance.format(message));
                                }
                            }
                            break;
                    }
                }
            } else {
                for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
                    sender.sendMessage(instance.format(message));
                }
                // A sender without permission gets the no-permission message and true.
                return true;
            }
            return true;
        }

        // give takes a fixed amount for one online player; nothing is withdrawn from the sender or
        // anyone else.
        if (args.length != 0 && args[0].equalsIgnoreCase("give")) {
            if (sender.hasPermission("banknote.give") || sender.hasPermission("banknote.admin")) {
                // Four arguments are give, player, amount and signer; three leave out the signer.
                // Other counts get the give usage message.
                switch (args.length) {
                    case 4:
                        try {
                            Player target = Bukkit.getPlayer(args[1]);
                            String signer = args[3];
                            // Parsed before the offline check, so an invalid amount is reported as
                            // invalid even for an offline player name.
                            double amount = Double.parseDouble(args[2]);
                            if (target == null) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE.reciever-offline")) {
                                    sender.sendMessage(instance.format(message.replace("{target}", args[1])));
                                }
                                return true;
                            }

                            for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE.sender-message")) {
                                sender.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount)).replace("{target}", target.getName())));
                            }
                            // A full inventory means the note goes on the ground at the target's
                            // location, and the method returns right after.
                            if (target.getInventory().firstEmpty() == -1) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE.reciever-inventory-full")) {
                                    target.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount)).replace("{sender}", signer)));
                                }
                                target.getWorld().dropItemNaturally(target.getLocation(), bankNote(signer, amount));
                                return true;
                            }

                            for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE.reciever-message")) {
                                target.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount)).replace("{sender}", signer)));
                            }

                            target.getInventory().addItem(bankNote(signer, amount));
                            target.updateInventory();
                        } catch (NumberFormatException ex) {
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
                                sender.sendMessage(instance.format(message));
                            }
                        }
                        break;

                    case 3:
                        try {
                            Player p = Bukkit.getPlayer(args[1]);
                            // The amount is a double, so decimal values are kept; the note and
                            // messages show it through formatDouble.
                            double amount = Double.parseDouble(args[2]);

                            if (p == null) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE.reciever-offline")) {
                                    sender.sendMessage(instance.format(message.replace("{target}", args[1])));
                                }
                                return true;
                            }

                            for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE.sender-message")) {
                                sender.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount)).replace("{target}", p.getName())));
                            }
                            if (p.getInventory().firstEmpty() == -1) {
                                for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE.reciever-inventory-full")) {
                                    p.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount)).replace("{sender}", instance.getConfig().getString("settings.default-signer"))));
                                }
                                // Dropped items use a null signer, so the lore carries the
                                // configured default signer, as in the message just sent.
                                p.getWorld().dropItemNaturally(p.getLocation(), bankNote(null, amount));
                                return true;
                            }
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE.reciever-message")) {
                                p.sendMessage(instance.format(message.replace("{amount}", instance.formatDouble(amount)).replace("{sender}", instance.getConfig().getString("settings.default-signer"))));
                            }
                            p.getInventory().addItem(bankNote(null, amount));
                            p.updateInventory();
                        } catch (NumberFormatException ex) {
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
                                sender.sendMessage(instance.format(message));
                            }
                        }
                        break;
                    default:
                        for (String message : instance.getLangFile().getStringList("WITHDRAW-GIVE.ussage-message")) {
                            sender.sendMessage(instance.format(message));
                        }
                        break;
                }
            } else {
                for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
                    sender.sendMessage(instance.format(message));
                }
            }
            // give returns true for all its outcomes, including the usage and no-permission
            // messages.
            return true;
        }

        // A single argument that is not one of the give subcommands is read as help, all, reload,
        // or an amount to withdraw.
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("h") || args[0].equalsIgnoreCase("?")) {
                if (sender.hasPermission("banknote.help") || sender.hasPermission("banknote.admin")) {
                    // The help lines are written directly here rather than read from the language
                    // file, and each admin-only line is shown only to senders holding the matching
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
                } else {
                    for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
                        sender.sendMessage(instance.format(message));
                    }
                    // Returning false after the no-permission message also makes Bukkit print the
                    // command's usage.
                    return false;
                }
            } else if (args[0].equalsIgnoreCase("all")) {
                // Only a player can use all; any other sender gets no message here and reaches the
                // final return false.
                if (sender instanceof Player) {
                    if (sender.hasPermission("banknote.allow.all") || sender.hasPermission("banknote.admin")) {
                        Player p = (Player) sender;
                        // The whole balance is read once, and that exact value is both withdrawn
                        // and written on the note.
                        double balance = instance.economy.getBalance(p);
                        // The inventory check comes before the withdrawal, so a player with no
                        // free slot keeps their money and gets no note.
                        if (p.getInventory().firstEmpty() == -1) {
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-inventory-full")) {
                                p.sendMessage(instance.format(message));
                            }
                            return true;
                        }
                        // Money leaves the account before the note is added. Unlike the amount
                        // path, all applies no minimum or maximum and no balance check, so a zero
                        // balance yields a note for zero.
                        instance.economy.withdrawPlayer(p, balance);
                        if (instance.getConfig().getBoolean("settings.withdrawal-sound.enable", false)) {
                            // Sound.valueOf needs the configured name to match a Sound constant
                            // exactly, including case; it plays at volume 3 and pitch 1.
                            p.playSound(p.getLocation(), Sound.valueOf(instance.getConfig().getString("settings.withdrawal-sound.sound")), 3, 1);
                        }
                        p.getInventory().addItem(bankNote(p.getName(), balance));
                        p.updateInventory();
                        for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-create")) {
                            // {amount} is replaced after format runs, so the amount text itself is
                            // not passed through the formatter.
                            p.sendMessage((instance.format(message)).replace("{amount}", instance.formatDouble(balance)));
                        }
                        return true;
                    } else {
                        for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
                            sender.sendMessage(instance.format(message));
                        }
                        return false;
                    }
                }
            } else if (args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("banknote.admin")) {
                    // The three reload calls run in this order, and the confirmation below is read
                    // from the language file after they finish, so it already reflects the
                    // reloaded text.
                    instance.configs();
                    instance.reloadConfig();
                    instance.reloadConfig(instance.lang, instance.langF);
                    for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-reload")) {
                        sender.sendMessage(instance.format(message));
                    }
                    // Even a successful reload returns false, so Bukkit also sends the command's
                    // usage after the confirmation.
                    return false;
                } else {
                    for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
                        sender.sendMessage(instance.format(message));
                    }
                    return false;
                }
            } else if (sender instanceof Player && (!args[0].equalsIgnoreCase("give") || !args[0].equalsIgnoreCase("giveall") || !args[0].equalsIgnoreCase("giverd") || !args[0].equalsIgnoreCase("giveallrd"))) {
                if (sender.hasPermission("banknote.allow") || sender.hasPermission("banknote.admin")) {
                    try {
                        Player p = (Player) sender;
                        // Double.parseDouble accepts the words NaN and Infinity. Rethrowing them
                        // as NumberFormatException sends them through the same invalid-amount
                        // message as text that fails to parse.
                        double amount = Double.parseDouble(args[0]);
                        if (Double.isNaN(amount) || Double.isInfinite(amount)) {
                            throw new NumberFormatException(args[0]);
                        }
                        // Bukkit's getDouble gives 0.0 for a missing key, so an absent minimum
                        // lets any amount of zero or more through, and an absent maximum rejects
                        // every positive amount.
                        double min = instance.getConfig().getDouble("settings.min-withdrawal-amount");
                        double max = instance.getConfig().getDouble("settings.max-withdrawal-amount");
                        double balance = instance.economy.getBalance(p);
                        // The checks run in order: minimum, maximum, balance, then free slot. With
                        // min 10, max 1000, balance 50 and amount 60, both range checks pass and
                        // 50 minus 60 is negative, so not-enough is sent. Every rejection returns
                        // true and takes no money.
                        if (amount < min) {
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-less-than-min")) {
                                p.sendMessage(instance.format(message).replace("{min}", instance.formatDouble(min)));
                            }
                            return true;
                        }
                        if (amount > max) {
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-more-than-max")) {
                                p.sendMessage(instance.format(message).replace("{max}", instance.formatDouble(max)));
                            }
                            return true;
                        }
                        // A withdrawal equal to the whole balance gives exactly 0 and is allowed.
                        if (balance - amount < 0) {
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-not-enough")) {
                                p.sendMessage(instance.format(message));
                            }
                            return true;
                        }
                        // The free-slot check comes before the withdrawal, so a full inventory
                        // never costs the player money.
                        if (p.getInventory().firstEmpty() == -1) {
                            for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-inventory-full")) {
                                p.sendMessage(instance.format(message));
                            }
                            return true;
                        }
                        // The confirmation goes out before the money is taken and the item is
                        // added, which is the reverse of the order in the all branch.
                        for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-create")) {
                            p.sendMessage((instance.format(message)).replace("{amount}", instance.formatDouble(amount)));
                        }
                        // The withdrawal runs only after all four checks have passed, and it
                        // debits the same amount that bankNote then writes on the note.
                        instance.economy.withdrawPlayer(p, amount);
                        if (instance.getConfig().getBoolean("settings.withdrawal-sound.enable", false)) {
                            p.playSound(p.getLocation(), Sound.valueOf(instance.getConfig().getString("settings.withdrawal-sound.sound")), 3, 1);
                        }
                        // The player's own name is the signer, so notes withdrawn this way carry
                        // the withdrawing player's name in the lore.
                        p.getInventory().addItem(bankNote(p.getName(), amount));
                        p.updateInventory();
                        return true;
                    } catch (NumberFormatException ex) {
                        for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-invalid")) {
                            sender.sendMessage(instance.format(message));
                        }
                        // An invalid amount gets the invalid message and false, so Bukkit also
                        // prints the command's usage.
                        return false;
                    }
                } else {
                    for (String message : instance.getLangFile().getStringList("WITHDRAW-DEFAULT.withdraw-no-perms")) {
                        sender.sendMessage(instance.format(message));
                    }
                    return false;
                }
            }
        }
        // Reached when there are no arguments, when a console sender uses all or an amount, or
        // when more than one argument starts with something other than a give subcommand.
        return false;
    }

    /**
     * Builds one note item from the banknote-item config section, read fresh on each call so a
     * reload takes effect at once. A null signer swaps in settings.default-signer; any other value
     * is written into the lore as given. The amount only ever appears in the lore, through
     * formatDouble.
     */
    public ItemStack bankNote(String signer, double amount) {
        // Bukkit's getInt gives 0 for a missing key, and Material.getMaterial looks the number up
        // as a numeric material id.
        Material mat = Material.getMaterial(instance.getConfig().getInt("banknote-item.id"));
        int data = instance.getConfig().getInt("banknote-item.data");
        String name = instance.getConfig().getString("banknote-item.name");
        List<String> lore = new ArrayList<>();

        // Each configured lore line has {signer} and {amount} replaced before formatting, so color
        // codes inside the template are translated. The default signer is formatted on its own
        // first, since its text comes from a different key.
        for (String baseLore : instance.getConfig().getStringList("banknote-item.lore")) {
            if (signer != null) {
                lore.add(instance.format(baseLore.replace("{signer}", signer).replace("{amount}", instance.formatDouble(amount))));
            } else {
                lore.add(instance.format(baseLore.replace("{signer}", instance.format(instance.getConfig().getString("settings.default-signer"))).replace("{amount}", instance.formatDouble(amount))));
            }
        }

        // The data value becomes the stack's damage value; the cast to short keeps only the low 16
        // bits, so 65537 would become 1.
        ItemStack banknote = new ItemStack(mat, 1, (short) data);
        ItemMeta meta = banknote.getItemMeta();
        meta.setDisplayName(instance.format(name));
        meta.setLore(lore);
        // Glowing is off unless banknote-item.glowing is true. The durability enchantment is added
        // at level 0 with the level restriction ignored, and HIDE_ENCHANTS keeps its name off the
        // tooltip, so the note shows the enchantment glint without any visible enchantment line.
        if (instance.getConfig().getBoolean("banknote-item.glowing", false)) {
            meta.addEnchant(Enchantment.DURABILITY, 0, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        // The meta changes above only reach the stack once they are set back here; editing the
        // meta object alone does not change the item.
        banknote.setItemMeta(meta);
        return banknote;
    }
}
