// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: a plugin's server, description, data
// folder, config.yml, resources and commands, set up by the loading server through init.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration newConfig;
    private boolean enabled;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            // Only the usage is read; unlike Bukkit, aliases are not registered.
            String usage = command.getValue() == null ? null : (String) command.getValue().get("usage");
            commands.put(command.getKey(), new PluginCommand(usage, this));
        }
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** Copies a resource of the plugin's jar into the data folder, keeping a file already there unless replace. */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            // An existing file is kept without the warning Bukkit logs.
            if (replace || !out.exists()) {
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            getLogger().severe("Could not save " + out + ": " + e);
        }
    }

    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    /** Reads config.yml from the data folder again; a missing or broken file leaves an empty config. */
    public void reloadConfig() {
        // Unlike Bukkit, no defaults are taken from the jar's own config.yml.
        newConfig = new YamlConfiguration();
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            try {
                newConfig.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                getLogger().severe("Cannot load " + file + ": " + e);
            }
        }
    }

    /**
     * Exact, case-sensitive lookup by plugin.yml key; Bukkit lowercases the name and also accepts
     * the plugin-prefixed form.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** Called by the server: enabling runs onEnable, disabling runs onDisable. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
