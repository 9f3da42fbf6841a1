// Part of the stand-in server (not Bukkit's code): a command sender that keeps the messages it
// receives and echoes them, with its name, to the server's output. The console holds every permission.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {
    final StandInServer server;
    private final String name;
    private final Set<String> permissions;
    public final List<String> messages = new ArrayList<>();

    /** No permissions (null) means every permission, as the console has. */
    public StandInSender(StandInServer server, String name, String... permissions) {
        this.server = server;
        this.name = name;
        this.permissions = permissions == null ? null : new HashSet<>(Arrays.asList(permissions));
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print(name, message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }
}
