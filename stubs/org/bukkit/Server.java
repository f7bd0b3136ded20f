// Stand-in for the Minecraft server. Reads lines: op NAME, die NAME [KILLER], NAME /stats [PLAYER], /stats (console).
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<?, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    private final List<Listener> listeners = new ArrayList<>();
    private final List<String> ops = new ArrayList<>();
    private final JavaPlugin plugin;

    public Server() throws Exception {
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this);
        plugin.onEnable();
    }

    public Server getPluginManager() {
        return this;
    }

    /**
     * Ignores owner, unlike Bukkit's PluginManager, which records the plugin as the owner of the
     * listeners.
     */
    public void registerEvents(Listener listener, JavaPlugin owner) {
        listeners.add(listener);
    }

    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    /**
     * Drops the first character as a slash, unlike Bukkit, whose dispatchCommand takes the line
     * without one.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ");
        return ((Map<?, ?>) description.get("commands")).containsKey(words[0])
                && plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void op(String name) {
        ops.add(name);
    }

    /**
     * Builds a new Player for any name, unlike Bukkit's getPlayer(String), which returns only an
     * online player or null.
     */
    public Player getPlayer(String name, Player killer) {
        return new Player(name, ops.contains(name), killer);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            String[] words = line.split(" ");
            if (line.startsWith("/")) {
                server.dispatchCommand(System.out::println, line);
            } else if (words[0].equals("op")) {
                server.op(words[1]);
            } else if (words[0].equals("die")) {
                Player killer = words.length > 2 ? server.getPlayer(words[2], null) : null;
                server.callEvent(new PlayerDeathEvent(server.getPlayer(words[1], killer)));
            } else if (words.length > 1) {
                server.dispatchCommand(server.getPlayer(words[0], null), line.substring(words[0].length() + 1));
            }
        }
    }
}
