// Stand-in for an economy plugin behind Vault: each player's balance, kept in memory by name.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        // Never refuses a withdrawal, so the balance may go below zero, and no success or failure
        // type is returned.
        double balance = getBalance(player) - amount;
        balances.put(player.getName(), balance);
        return new EconomyResponse(amount, balance);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        double balance = getBalance(player) + amount;
        balances.put(player.getName(), balance);
        return new EconomyResponse(amount, balance);
    }
}
