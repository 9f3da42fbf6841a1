/*
 * Bukkit plugin entry point: on enable it requires a Vault Economy provider, then starts the
 * updater, loads lang.yml and config.yml, publishes the static instance and registers the
 * withdrawal listener and withdraw command. Other classes reach the economy, language file and
 * helpers through getInstance.
 */
package dev.belberia.banknote;

import dev.belberia.banknote.commands.Withdrawal;
import dev.belberia.banknote.events.WithdrawalEvent;
import dev.belberia.banknote.utils.MCUpdate;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public File langF, configF;
	public FileConfiguration lang, config;
	public Economy economy = null;
	public static Main instance;


	/**
	 * Returns true only when the services manager has an Economy registration whose provider is
	 * non-null.
	 */
	public boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager()
				.getRegistration(Economy.class);
		if (economyProvider != null) {
			this.economy = economyProvider.getProvider();
		}
		return (this.economy != null);
	}

	@Override
	public void onEnable() {

		// Returning here leaves instance null and registers no listener or command.
		if (!setupEconomy()) {
			getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!",
					getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

			try {
				// Reads the flag from JavaPlugin's own getConfig, not from the config field that
				// configs() fills.
				new MCUpdate(this).setUpdaterEnabled(getConfig().getBoolean("settings.updater"));
				Bukkit.getLogger().info("MCUpdate enabled and loaded");
			} catch (IOException e1) {
				Bukkit.getLogger().info("Failed initialize MCUpdate");
			}
			configs();
			// Set before the listener and command are created, and cleared in onDisable.
			instance = this;

			PluginManager pm = getServer().getPluginManager();	
			pm.registerEvents(new WithdrawalEvent(), this);
			this.getCommand("withdraw").setExecutor(new Withdrawal());

	}
	
	public static Main getInstance() {
		return instance;
	}
	
	@Override
	public void onDisable() {
		instance = null;
	}

	public void configs() {
		langF = new File(getDataFolder().getAbsolutePath(), File.separator + "lang.yml");
		configF = new File(getDataFolder().getAbsolutePath(), File.separator + "config.yml");

		if (!langF.exists()) {
			System.out.println("Creating config from template: " + langF);
			langF.getParentFile().mkdirs();
			// With false, saveResource copies the bundled template without overwriting an existing
			// file.
			saveResource("lang.yml", false);
		}

		if (!configF.exists()) {
			System.out.println("Creating config from template: " + configF);
			configF.getParentFile().mkdirs();
			saveResource("config.yml", false);
		}

		lang = new YamlConfiguration();
		config = new YamlConfiguration();

		// If lang.yml fails to load, config.yml is not attempted; the error is only printed,
		// leaving empty configurations.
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
	 * For example "&aHi" becomes "Hi" with the green colour code.
	 */
	public String format(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}

	/**
	 * The English locale gives comma grouping and a dot decimal; with max 2 and min 0, 1234.5
	 * prints "1,234.5", and with min 2 it prints "1,234.50".
	 */
	public String formatDouble(double amount) {

		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		int max = this.getConfig().getInt("settings.max-decimal-places");
		int min = this.getConfig().getInt("settings.min-decimal-places");

		nf.setMaximumFractionDigits(max);
		nf.setMinimumFractionDigits(min);
		return nf.format(amount);
	}

}
