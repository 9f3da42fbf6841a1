/*
 * Bootstraps the plugin. On enable it requires a Vault economy provider and disables itself when
 * none is registered; otherwise it copies and loads the lang and config YAML files, publishes a
 * static instance, and registers the banknote listener and the withdraw command. Other code
 * reaches shared state through getInstance(), which stays null until enable succeeds and is
 * cleared on disable.
 */
package dev.belberia.banknote;

import dev.belberia.banknote.commands.Commandbanknote;
import dev.belberia.banknote.listeners.BanknoteListener;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class BankNote extends JavaPlugin {
    public File langF;
    public File configF;
    public FileConfiguration lang;
    public FileConfiguration config;
    public Economy economy = null;
    private static BankNote instance;

    /**
     * Asks Bukkit's services manager for the registered Economy; returns true only when a provider
     * was found and it supplied a non-null economy.
     */
    public boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        if (economy == null) {
            return false;
        }

        return true;
    }

    public void onEnable() {
        // Returning here skips configs() and the instance assignment, so getInstance() stays null
        // when Vault is absent.
        if (!setupEconomy() ) {
            getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        configs();
        instance = this;
        PluginManager pm = getServer().getPluginManager();

        pm.registerEvents(new BanknoteListener(), this);
        getCommand("withdraw").setExecutor(new Commandbanknote());
    }

    public static BankNote getInstance() {
        return instance;
    }
    public void onDisable() {
        instance = null;
    }
    /**
     * Copies the bundled templates into the data folder only when they are absent, since
     * saveResource with false never overwrites, then loads both files into fresh YamlConfiguration
     * objects.
     */
    public void configs() {
        langF = new File(getDataFolder().getAbsolutePath(), File.separator + "lang.yml");
        configF = new File(getDataFolder().getAbsolutePath(), File.separator + "config.yml");
        if (!langF.exists()) {
            System.out.println("Creating config from template: " + langF);
            langF.getParentFile().mkdirs();
            saveResource("lang.yml", false);
        }
        if (!configF.exists()) {
            System.out.println("Creating config from template: " + configF);
            configF.getParentFile().mkdirs();
            saveResource("config.yml", false);
        }
        lang = new YamlConfiguration();
        config = new YamlConfiguration();

        // Both loads share one try, so a failure reading lang.yml also skips config.yml; errors
        // are only printed.
        try {
            lang.load(langF);
            config.load(configF);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }
    public FileConfiguration getLangFile() {
        return lang;
    }
    public void saveConfig(FileConfiguration ymlConfig, File ymlFile) {
        try {
            ymlConfig.save(ymlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void reloadConfig(FileConfiguration ymlConfig, File ymlFile) {
        try {
            ymlConfig.load(ymlFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns '&' color codes into Minecraft section-sign codes, so "&aHi" becomes green text.
     */
    public String format(String in) {
        return ChatColor.translateAlternateColorCodes('&', in);
    }
    /**
     * Rounds toward negative infinity within the configured bounds, with English grouping: for min
     * 0 and max 2, 1234.567 gives "1,234.56".
     */
    public String formatDouble(double value) {
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setRoundingMode(RoundingMode.FLOOR);

        int min = getConfig().getInt("settings.minimal-decimal-places");
        int max = getConfig().getInt("settings.maximum-decimal-places");

        // If min exceeds max, setting min afterwards raises the maximum to match.
        nf.setMaximumFractionDigits(max);
        nf.setMinimumFractionDigits(min);

        return nf.format(value);
    }
}
