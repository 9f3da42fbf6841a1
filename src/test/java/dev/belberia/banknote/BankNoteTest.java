/*
 * Exercises the plugin's life cycle on whole servers. The first start copies config.yml and
 * lang.yml into the data folder and makes both /withdraw and note redemption work. A second server
 * loading the same folder reads the edited files instead of overwriting them. A server with no
 * Economy service ends with a disabled plugin and no files, and only the console may reload edited
 * files.
 */
package dev.belberia.banknote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.ServicePriority;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class BankNoteTest extends ServerTestBase {

    /**
     * Reads a classpath resource whole: the \A delimiter matches only at the start of input, so
     * next() returns all of the text, as packaged beside BankNote.
     */
    private static String resource(String name) throws Exception {
        try (InputStream in = BankNote.class.getClassLoader().getResourceAsStream(name);
                Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    private String dataFile(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dataFolder, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Replaces every occurrence, after asserting that from is present, so a changed default text
     * fails here rather than leaving the file as it was and the later checks proving nothing.
     */
    private void edit(String name, String from, String to) throws Exception {
        String text = dataFile(name);
        assertTrue(text.contains(from), from);
        Files.write(new File(dataFolder, name).toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void startWritesTheFilesAndWiresTheCommandAndListener() throws Exception {
        assertTrue(plugin.isEnabled());
        assertEquals(resource("config.yml"), dataFile("config.yml"));
        assertEquals(resource("lang.yml"), dataFile("lang.yml"));
        assertEquals("You withdrew $100 into a bank note.", run(alice, "withdraw 100").get(0));
        server.rightClick(alice);
        assertEquals(500, economy.getBalance(alice));
    }

    @Test
    void aRestartKeepsTheFilesInTheDataFolder() throws Exception {
        edit("lang.yml", "You withdrew ${amount} into a bank note.", "Here is ${amount}.");
        // The edit went into the folder the first server wrote; this server shares the economy and
        // gets an Alice with only banknote.allow.
        StandInServer restarted = new StandInServer();
        restarted.register(Economy.class, economy, null, ServicePriority.Normal);
        StandInPlayer again = restarted.addPlayer("Alice", "banknote.allow");
        restarted.loadPlugin(dataFolder);
        restarted.dispatch(again, "withdraw 100");
        // Messages are read raw here, so the §a colour code of the edited line stays in; the next
        // assertion shows loading left the edited file in place.
        assertEquals(Arrays.asList("\u00a7aHere is $100."), again.messages);
        assertTrue(dataFile("lang.yml").contains("Here is ${amount}."));
    }

    @Test
    void withoutAnEconomyItDisablesItself() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The logger is global to the JVM, so the handler is removed in finally and collects
        // nothing from other tests.
        Logger.getLogger("BankNote").addHandler(handler);
        try {
            StandInServer bare = new StandInServer();
            StandInPlayer carol = bare.addPlayer("Carol", "banknote.allow");
            File folder = new File(dataFolder, "bare");
            BankNote refused = (BankNote) bare.loadPlugin(folder);

            // Equality with a one-element list also proves nothing else was logged under this
            // logger.
            assertEquals(Collections.singletonList("[BankNote] - Disabled due to no Vault dependency found!"), logged);
            assertFalse(refused.isEnabled());
            assertFalse(new File(folder, "config.yml").exists());
            bare.dispatch(carol, "withdraw 10");
            // PluginCommand answers Unknown command because its plugin is disabled.
            assertEquals(Collections.singletonList("Unknown command: withdraw"), carol.messages);
        } finally {
            Logger.getLogger("BankNote").removeHandler(handler);
        }
    }

    @Test
    void reloadReadsTheEditedFilesForAdminsOnly() throws Exception {
        // The balance goes from 500 to 400 here and to 300 at the second withdrawal, because
        // Alice's refused reload leaves the old maximum in force. After the console's reload, the
        // $50 cap refuses the third withdrawal, so the balance stays 300.
        assertEquals("You withdrew $100 into a bank note.", run(alice, "withdraw 100").get(0));
        edit("config.yml", "max-withdrawal-amount: 1000000", "max-withdrawal-amount: 50");
        edit("lang.yml", "You can withdraw at most ${max}.", "No more than ${max} at once.");
        assertEquals("You do not have permission to do that.", run(alice, "withdraw reload").get(0));
        assertEquals("You withdrew $100 into a bank note.", run(alice, "withdraw 100").get(0));

        assertEquals("BankNote configurations reloaded.", run(server.console, "withdraw reload").get(0));
        assertEquals(Arrays.asList("No more than $50 at once."), run(alice, "withdraw 100"));
        assertEquals(300, economy.getBalance(alice));
    }
}
