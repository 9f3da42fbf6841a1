/*
 * Drives each /withdraw form through the dispatcher and checks the stripped replies, the balances
 * and the notes left in inventories or dropped at a player's feet. Alice, with player permissions
 * and 500, withdraws. The console, which passes every staff check, runs give, giveall, giverd,
 * giveallrd and reload. Bob, with no permissions and 0, is refused and receives notes.
 */
package dev.belberia.banknote.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import dev.belberia.banknote.ServerTestBase;
import standin.StandInPlayer;

class CommandbanknoteTest extends ServerTestBase {
    /**
     * The plugin.yml usage, which PluginCommand sends after the replies whenever the executor
     * answers false.
     */
    private static final String USAGE = "/withdraw <amount|all|help>";
    private static final String NO_PERMS = "You do not have permission to do that.";
    private static final String INVALID = "That is not a valid amount.";

    /**
     * Fails unless exactly one slot is occupied, so a missing note or a stray extra item is
     * caught.
     */
    private static ItemStack onlyNote(StandInPlayer player) {
        List<ItemStack> items = items(player);
        assertEquals(1, items.size());
        return items.get(0);
    }

    @Test
    void withNoArgumentsItShowsTheUsageLinesThenThePluginYmlUsage() {
        assertEquals(Arrays.asList("BankNote - turn your balance into bank notes.", USAGE), run(alice, "withdraw"));
    }

    @Test
    void helpShowsEachStaffLineOnlyWithItsPermission() {
        // The aliases ? and h reach the same help as help. Alice has banknote.help but no staff
        // permission, so she sees only the player lines. Bob, without banknote.help, is refused.
        List<String> player = run(alice, "withdraw ?");
        assertTrue(player.contains("/withdraw all withdraws your whole balance into a banknote."));
        assertFalse(player.stream().anyMatch(line -> line.contains("give") || line.contains("reload")));

        List<String> console = run(server.console, "withdraw help");
        // The trailing space keeps give from matching giveall or giverd: /withdraw giveall 10 does
        // not start with /withdraw give followed by a space.
        for (String staff : new String[] {"giveall", "give", "giverd", "giveallrd", "reload"}) {
            assertTrue(console.stream().anyMatch(line -> line.startsWith("/withdraw " + staff + " ")), staff);
        }
        assertEquals(NO_PERMS, run(bob, "withdraw h").get(0));
    }

    @Test
    void withdrawingChargesTheBalanceAndGivesAGlowingSignedNote() {
        assertEquals(Collections.singletonList("You withdrew $100 into a bank note."), run(alice, "withdraw 100"));
        assertEquals(400, economy.getBalance(alice));
        ItemStack note = onlyNote(alice);
        ItemMeta meta = note.getItemMeta();
        assertEquals(Material.PAPER, note.getType());
        assertEquals(0, note.getDurability());
        assertEquals("\u00a7aBank Note", meta.getDisplayName());
        assertEquals(Arrays.asList("\u00a77Value: \u00a7e$100", "\u00a77Signed by \u00a7fAlice"), meta.getLore());
        assertTrue(meta.hasEnchant(Enchantment.DURABILITY) && meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS));
        assertEquals(Collections.singletonList(Sound.ENTITY_EXPERIENCE_ORB_PICKUP), alice.sounds);
    }

    @Test
    void withdrawChecksMinMaxBalanceAndSlotInThatOrder() {
        // The inventory is full from the start, so each refusal comes before the slot check. 0.5
        // is under the $1 minimum, 2000000 over the $1,000,000 maximum, and 500.01 over the
        // balance of 500; only 500 reaches the slot check. Carol shows that her whole balance may
        // be withdrawn with just banknote.allow.
        fillInventory(alice);
        assertEquals(Collections.singletonList("You must withdraw at least $1."), run(alice, "withdraw 0.5"));
        assertEquals(Collections.singletonList("You can withdraw at most $1,000,000."), run(alice, "withdraw 2000000"));
        assertEquals(Collections.singletonList("You do not have enough money."), run(alice, "withdraw 500.01"));
        assertEquals(Collections.singletonList("Your inventory is full."), run(alice, "withdraw 500"));
        assertEquals(500, economy.getBalance(alice));
        StandInPlayer carol = server.addPlayer("Carol", "banknote.allow");
        economy.depositPlayer(carol, 50);
        run(carol, "withdraw 50");
        assertEquals(0, economy.getBalance(carol));
        assertEquals("Value: $50 | Signed by Carol", loreText(onlyNote(carol)));
    }

    @Test
    void invalidAmountsAreRefused() {
        // Double.parseDouble reads NaN and Infinity as numbers, yet both must get the same
        // invalid-amount reply as abc; the amount is the assertion message naming the failing
        // case.
        for (String amount : new String[] {"abc", "NaN", "Infinity"}) {
            assertEquals(Arrays.asList(INVALID, USAGE), run(alice, "withdraw " + amount), amount);
        }
        assertEquals(500, economy.getBalance(alice));
        assertTrue(items(alice).isEmpty());
    }

    @Test
    void theChargeIsTheAmountAsShown() {
        // 12.349 shows as $12.34, not the half-up $12.35, so digits past the second decimal are
        // dropped. The charge is the shown 12.34: 500 - 12.34 = 487.66, compared within 1e-9.
        assertEquals("You withdrew $12.34 into a bank note.", run(alice, "withdraw 12.349").get(0));
        assertEquals(487.66, economy.getBalance(alice), 1e-9);
        assertEquals("Value: $12.34 | Signed by Alice", loreText(onlyNote(alice)));
    }

    @Test
    void withdrawAllTurnsTheWholeBalanceIntoOneNote() {
        assertEquals("You withdrew $500 into a bank note.", run(alice, "withdraw all").get(0));
        assertEquals(0, economy.getBalance(alice));
        assertEquals("Value: $500 | Signed by Alice", loreText(onlyNote(alice)));

        // The 0.5 left is under the $1 minimum, so all is refused. After 10 more, the 10.5 passes
        // the amount checks and the full inventory refuses it instead.
        economy.depositPlayer(alice, 0.5);
        assertEquals("You must withdraw at least $1.", run(alice, "withdraw all").get(0));
        economy.depositPlayer(alice, 10);
        fillInventory(alice);
        assertEquals("Your inventory is full.", run(alice, "withdraw all").get(0));
        assertEquals(10.5, economy.getBalance(alice));
    }

    @Test
    void giveHandsANoteToAnOnlinePlayerWithoutChargingAnyone() {
        // Lowercase bob finds Bob, and no balance moves for anyone.
        assertEquals(Collections.singletonList("You gave Bob a bank note of $25."), run(server.console, "withdraw give bob 25 Mayor"));
        assertEquals(Collections.singletonList("\u00a7aYou received a bank note of $25 from Mayor\u00a7a."), bob.messages);
        assertEquals("Value: $25 | Signed by Mayor", loreText(onlyNote(bob)));
        assertEquals(0, economy.getBalance(bob));
        assertEquals(500, economy.getBalance(alice));
    }

    @Test
    void giveUsesTheDefaultSignerAndDropsTheNoteAtAFullInventory() {
        fillInventory(bob);
        run(server.console, "withdraw give Bob 7.5");
        // With no signer named, the note is signed Bank, and 7.5 shows as $7.5 without a trailing
        // zero.
        assertEquals("Your inventory is full: a bank note of $7.5 from Bank was dropped at your feet.", bob.messages.get(0).replaceAll("\u00a7.", ""));
        assertEquals(1, bob.dropped.size());
        assertEquals("Value: $7.5 | Signed by Bank", loreText(bob.dropped.get(0)));

        assertEquals(Collections.singletonList("Dave is not online."), run(server.console, "withdraw give Dave 5"));
    }

    @Test
    void giveallHandsEveryOnlinePlayerTheSameNote() {
        run(server.console, "withdraw giveall 10");
        for (StandInPlayer player : new StandInPlayer[] {alice, bob}) {
            assertEquals("Value: $10 | Signed by Bank", loreText(onlyNote(player)));
        }
        assertEquals(500, economy.getBalance(alice));
    }

    @Test
    void giverdGivesAWholeAmountFromMinToMax() {
        run(server.console, "withdraw giverd Bob 1 3 Mayor");
        String lore = loreText(onlyNote(bob));
        // Both bounds are inclusive and only whole amounts come out, so the value is $1, $2 or $3.
        assertTrue(lore.matches("Value: \\$[123] \\| Signed by Mayor"), lore);
    }

    @Test
    void giverdWithEqualBoundsGivesThatAmountAndRefusesReversedBounds() {
        run(server.console, "withdraw giverd Bob 5 5");
        assertEquals("Value: $5 | Signed by Bank", loreText(onlyNote(bob)));
        assertEquals(Collections.singletonList("The minimum must not be greater than the maximum."), run(server.console, "withdraw giverd Bob 6 5"));
        assertEquals(1, items(bob).size());
    }

    @Test
    void giveallrdRollsAnAmountForEachOnlinePlayer() {
        List<String> told = run(server.console, "withdraw giveallrd 100 200");
        assertEquals(2, told.size());
        for (StandInPlayer player : new StandInPlayer[] {alice, bob}) {
            String lore = loreText(onlyNote(player));
            assertTrue(lore.matches("Value: \\$(1\\d\\d|200) \\| Signed by Bank"), lore);
            // For Value: $150 | Signed by Bank, substring(7, ...) skips the seven characters of
            // Value: and gives $150, which must appear in the console's replies.
            assertTrue(told.contains("You gave a random bank note of " + lore.substring(7, lore.indexOf(" |")) + "."));
        }
    }

    @Test
    void eachSubcommandRefusesASenderWithoutItsPermission() {
        // The bare giveallrd has no bounds yet gets the permission reply, so permission is checked
        // before the arguments.
        for (String line : new String[] {"give Bob 5", "giveall 5", "giverd Bob 1 2", "giveallrd", "giveallrd 1 2"}) {
            assertEquals(Collections.singletonList(NO_PERMS), run(alice, "withdraw " + line), line);
        }
        assertEquals(NO_PERMS, run(bob, "withdraw all").get(0));
        assertEquals(NO_PERMS, run(bob, "withdraw 1").get(0));
        assertTrue(items(alice).isEmpty() && items(bob).isEmpty());
    }
}
