// Part of the stand-in server (not Bukkit's code): an online player with an inventory, the sounds it
// heard and the items dropped at its feet.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer extends StandInSender implements Player {
    private final StandInInventory inventory = new StandInInventory();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();
    private final World world;

    public StandInPlayer(StandInServer server, String name, String... permissions) {
        super(server, name, permissions);
        this.world = (location, item) -> {
            dropped.add(item);
            return () -> item;
        };
    }

    @Override
    public StandInInventory getInventory() {
        return inventory;
    }

    @Override
    public Location getLocation() {
        return new Location();
    }

    @Override
    public World getWorld() {
        return world;
    }

    /**
     * Empty here, where Bukkit resends the inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        server.print(getName(), "(hears " + sound + ")");
    }
}
