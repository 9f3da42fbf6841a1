// Stand-in for Bukkit's org.bukkit.command.Command: a command with the usage plugin.yml gives it.
package org.bukkit.command;

public abstract class Command {
    protected String usageMessage;

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
