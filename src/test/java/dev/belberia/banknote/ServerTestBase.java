/*
 * Each test gets a fresh server and in-memory economy. The economy is registered as the Economy
 * service before BankNote is loaded into a per-test temporary folder. The helpers run commands,
 * list occupied slots, flatten lore and fill an inventory.
 */
package dev.belberia.banknote;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.ServicePriority;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.MemoryEconomy;
import standin.StandInPlayer;
import standin.StandInSender;
import standin.StandInServer;

/** Starts the stand-in server with an economy, Alice (500, a player's own permissions) and Bob (0, none), then loads BankNote from plugin.yml. */
public abstract class ServerTestBase {
    @TempDir
    protected File dataFolder;
    protected StandInServer server;
    protected MemoryEconomy economy;
    protected StandInPlayer alice;
    protected StandInPlayer bob;
    protected BankNote plugin;

    @BeforeEach
    void startServer() throws Exception {
        server = new StandInServer();
        economy = new MemoryEconomy();
        // Registered before loadPlugin, since BankNoteTest shows that a plugin loaded with no
        // Economy service disables itself.
        server.register(Economy.class, economy, null, ServicePriority.Normal);
        alice = server.addPlayer("Alice", "banknote.allow", "banknote.allow.all", "banknote.help");
        bob = server.addPlayer("Bob");
        economy.depositPlayer(alice, 500);
        plugin = (BankNote) server.loadPlugin(dataFolder);
    }

    /** Runs the command line as the sender and returns what it was told, without colour codes. */
    protected List<String> run(StandInSender sender, String commandLine) {
        // Cleared first so the result holds only the replies to this command line.
        sender.messages.clear();
        server.dispatch(sender, commandLine);
        List<String> seen = new ArrayList<>();
        for (String message : sender.messages) {
            seen.add(message.replaceAll("\u00a7.", ""));
        }
        return seen;
    }

    protected static List<ItemStack> items(StandInPlayer player) {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : player.getInventory().getContents()) {
            // Empty slots come back as null and are left out.
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    protected static String loreText(ItemStack item) {
        // Lore lines §7Value: §e$100 and §7Signed by §fAlice become Value: $100 | Signed by Alice.
        return String.join(" | ", item.getItemMeta().getLore()).replaceAll("\u00a7.", "");
    }

    protected static void fillInventory(StandInPlayer player) {
        for (int i = 0; i < 36; i++) {
            player.getInventory().addItem(new ItemStack(Material.PAPER, 1, (short) 0));
        }
    }
}
