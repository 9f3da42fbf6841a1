// Part of the stand-in server (not Bukkit's code): a player's 36 storage slots and the held slot.
// A stack whose amount has dropped to 0 leaves its slot empty, as on a 1.12 server.
package standin;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private static final int HELD_ITEM_SLOT = 0;

    @Override
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (isEmpty(i)) {
                return i;
            }
        }
        return -1;
    }

    /** Puts each item into the first free slot; what finds no slot is returned by its argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = firstEmpty();
            if (free == -1) {
                leftOver.put(i, items[i]);
            } else {
                slots[free] = items[i];
            }
        }
        return leftOver;
    }

    /** The slots, with null for an empty one. */
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = isEmpty(i) ? null : slots[i];
        }
        return contents;
    }

    private boolean isEmpty(int slot) {
        return slots[slot] == null || slots[slot].getAmount() <= 0;
    }

    public ItemStack getItemInMainHand() {
        return getContents()[HELD_ITEM_SLOT];
    }
}
