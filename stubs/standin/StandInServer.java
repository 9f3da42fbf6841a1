// Part of the stand-in server (not Bukkit's code): plays the part of a Bukkit 1.12 server for one
// plugin. It loads the plugin named by plugin.yml, keeps the online players, the registered services
// and listeners, dispatches typed commands and fires events.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ServicesManager {
    /** Where every message and sound is echoed as it arrives; null keeps the server quiet. */
    public PrintStream out;
    public final StandInSender console = new StandInSender(this, "console", (String[]) null);
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private JavaPlugin plugin;

    public StandInServer() {
        Bukkit.setServer(this);
    }

    void print(String receiver, String message) {
        if (out != null) {
            out.println("[" + receiver + "] " + message);
        }
    }

    public StandInPlayer addPlayer(String name, String... permissions) {
        StandInPlayer player = new StandInPlayer(this, name, permissions);
        players.put(name.toLowerCase(), player);
        return player;
    }

    /** Loads the plugin that plugin.yml on the classpath names, as a server does, and enables it. */
    public JavaPlugin loadPlugin(File dataFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, dataFolder);
        plugin.setEnabled(true);
        return plugin;
    }

    /** Runs a command line such as "withdraw give Bob 25" as the sender typed it. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = plugin == null ? null : plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player right-clicks the air with the item in the held slot. */
    public PlayerInteractEvent rightClick(StandInPlayer player) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItemInMainHand());
        callEvent(event);
        return event;
    }

    @Override
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public handler methods are found, kept in the order getMethods gives; Bukkit's
        // priority and ignoreCancelled settings are not applied.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    // A handler's exception is rethrown here, while Bukkit logs it and goes on to
                    // the next handler.
                    throw new RuntimeException("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Priority and plugin are ignored, and a second provider replaces the first; Bukkit keeps
        // both and returns the one of highest priority.
        services.put(service, provider);
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }
}
