/*
 * Exercises the plugin through the stub Server, which builds and enables the main class named in
 * plugin.yml. Each test deletes plugins/Stats/stats.yml first. It then feeds deaths in as
 * PlayerDeathEvents and either reads the saved YAML back as a "kills deaths streak" string or
 * captures what /stats prints to System.out.
 */
package me.norrovo;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.Before;
import org.junit.Test;

public class StatsTest {
    private final File file = new File("plugins/Stats/stats.yml");
    private Server server;

    @Before
    public void start() throws Exception {
        // Deleted before the Server exists, so only the plugin's onEnable can bring the file back.
        file.delete();
        server = new Server();
    }

    @Test
    public void enablingCreatesTheFile() {
        assertTrue(file.exists());
    }

    @Test
    public void deathsAreCounted() throws Exception {
        die("Bob", "Alice");
        die("Bob", "Alice");
        // Two kills by Alice and no deaths give kills 2, deaths 0, streak 2.
        assertEquals("2 0 2", stats("Alice"));
        die("Alice", null);
        server.callEvent(new EntityDeathEvent());
        // Alice's death without a killer adds a death and zeroes her streak, and a bare
        // EntityDeathEvent must change nothing.
        assertEquals("2 1 0", stats("Alice"));
        assertEquals("0 2 0", stats("Bob"));
    }

    @Test
    public void statsCommand() throws Exception {
        die("Bob", "Alice");
        server.op("Alice");
        // With only digits and newlines kept, the five printed lines read as one blank line, kills
        // 1, deaths 0, streak 1, then another blank line.
        assertEquals("\n1\n0\n1\n\n", told("Alice", "/stats"));
        assertEquals("\n0\n1\n0\n\n", told("Alice", "/stats Bob"));
        // Bob was never made op, and both forms must print nothing for him.
        assertEquals("", told("Bob", "/stats") + told("Bob", "/stats Alice"));
        assertFalse(server.dispatchCommand(message -> fail(message), "/stats"));
    }

    private void die(String name, String killer) throws Exception {
        server.callEvent(new PlayerDeathEvent(server.getPlayer(name, killer == null ? null : server.getPlayer(killer, null))));
    }

    private String stats(String name) {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        String path = "players." + name + ".";
        return config.getInt(path + "kills") + " " + config.getInt(path + "deaths") + " " + config.getInt(path + "streak");
    }

    private String told(String name, String command) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        server.dispatchCommand(server.getPlayer(name, null), command);
        System.setOut(out);
        // Drops each § with the character after it, then every character that is neither a digit
        // nor a newline, so the "[Alice] " prefix also goes.
        return bytes.toString("UTF-8").replaceAll("§.|[^\\d\\n]", "");
    }
}
