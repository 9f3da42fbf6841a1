// Part of the stand-in server (not Bukkit's code): plays a server's console so that a person can try
// BankNote. Arguments put players online, e.g. Alice=500:banknote.allow,banknote.allow.all Bob=0.
// Each line of standard input is "<name> <command line>", "<name> rightclick" or "<name> show",
// where the name "console" is the server console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.ServicePriority;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.out = System.out;
        MemoryEconomy economy = new MemoryEconomy();
        server.register(Economy.class, economy, null, ServicePriority.Normal);
        for (String arg : args) {
            String[] nameAndRest = arg.split("=", 2);
            String[] balanceAndPermissions = (nameAndRest.length > 1 ? nameAndRest[1] : "0").split(":", 2);
            String[] permissions = balanceAndPermissions.length > 1 ? balanceAndPermissions[1].split(",") : new String[0];
            StandInPlayer player = server.addPlayer(nameAndRest[0], permissions);
            economy.depositPlayer(player, Double.parseDouble(balanceAndPermissions[0]));
        }
        File dataFolder = new File("target/example-server/plugins/BankNote");
        server.loadPlugin(dataFolder);
        System.out.println("BankNote loaded; its config.yml and lang.yml are in " + dataFolder);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 2);
            if (words.length < 2) {
                continue;
            }
            System.out.println("> " + line.trim());
            CommandSender sender = words[0].equalsIgnoreCase("console") ? server.console : server.getPlayer(words[0]);
            if (sender == null) {
                System.out.println("nobody called " + words[0] + " is online");
            } else if (words[1].equals("rightclick") && sender instanceof StandInPlayer) {
                server.rightClick((StandInPlayer) sender);
            } else if (words[1].equals("show") && sender instanceof StandInPlayer) {
                StandInPlayer player = (StandInPlayer) sender;
                System.out.println(player.getName() + " has a balance of " + economy.getBalance(player));
                for (ItemStack item : player.getInventory().getContents()) {
                    if (item != null) {
                        System.out.println("  holds " + describe(item));
                    }
                }
                for (ItemStack item : player.dropped) {
                    System.out.println("  dropped at their feet: " + describe(item));
                }
            } else {
                server.dispatch(sender, words[1]);
            }
        }
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return item.getAmount() + " x " + item.getType() + " " + meta.getDisplayName() + " " + meta.getLore();
    }
}
