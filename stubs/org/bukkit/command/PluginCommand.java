// Stand-in for Bukkit's org.bukkit.command.PluginCommand: a plugin.yml command run by its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String usage, Plugin owner) {
        this.usageMessage = usage;
        this.owningPlugin = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; when it answers false, the sender gets the usage with <command> as the label typed. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled() || executor == null) {
            sender.sendMessage("Unknown command: " + commandLabel);
            return true;
        }
        boolean handled = executor.onCommand(sender, this, commandLabel, args);
        if (!handled && usageMessage != null) {
            sender.sendMessage(usageMessage.replace("<command>", commandLabel));
        }
        return handled;
    }
}
