/*
 * Checks redemption through server.rightClick and through directly called events. A note pays its
 * value back, leaves the stack one smaller and cancels the event. Left clicks, an empty hand and
 * plain paper change nothing.
 */
package dev.belberia.banknote.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import dev.belberia.banknote.ServerTestBase;

class BanknoteListenerTest extends ServerTestBase {

    @Test
    void rightClickingANotePaysItsValueBack() {
        run(alice, "withdraw 250");
        alice.messages.clear();
        // The withdrawal leaves 250 and redeeming restores 500; the stack of one drops to zero, so
        // the inventory shows empty.
        assertTrue(server.rightClick(alice).isCancelled());
        assertEquals(500, economy.getBalance(alice));
        assertTrue(items(alice).isEmpty());
        assertEquals(Collections.singletonList("\u00a7aYou redeemed a bank note of $250."), alice.messages);
    }

    @Test
    void oneNoteOfAStackIsRedeemedWhoeverSignedIt() {
        run(server.console, "withdraw give Alice 1234.5 Mayor");
        ItemStack note = items(alice).get(0);
        // One click on a stack of three pays 1234.5 once (500 + 1234.5 = 1734.5) and leaves two,
        // though Mayor signed it.
        note.setAmount(3);
        server.rightClick(alice);
        assertEquals(1734.5, economy.getBalance(alice));
        assertEquals(2, note.getAmount());
    }

    @Test
    void otherItemsAndLeftClicksPayNothing() {
        run(alice, "withdraw 100");
        ItemStack note = items(alice).get(0);
        server.callEvent(new PlayerInteractEvent(alice, Action.LEFT_CLICK_AIR, note));
        server.callEvent(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, null));
        assertEquals(1, note.getAmount());

        ItemStack paper = new ItemStack(Material.PAPER, 1, (short) 0);
        bob.getInventory().addItem(paper);
        // Paper without the note's name or lore is left alone and uncancelled; Alice's 400 shows
        // her note was never redeemed.
        assertFalse(server.rightClick(bob).isCancelled());
        assertEquals(1, paper.getAmount());
        assertEquals(400, economy.getBalance(alice));
        assertEquals(0, economy.getBalance(bob));
    }
}
