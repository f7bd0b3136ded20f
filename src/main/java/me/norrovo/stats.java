/*
 * Keeps per-player kill, death and streak counts in a YAML file under plugins/Stats and shows them
 * through the stats command. Each handler reloads the file from disk and reads counts with getInt,
 * so a missing key reads as 0. Only the death listener writes and saves; the command path only
 * reads. Records sit under players.<name>.kills, .deaths and .streak, keyed by the player name
 * string.
 */
package me.norrovo;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class stats extends JavaPlugin implements Listener {
    private static File dataFile;

    @Override
    public void onEnable() {
        // Registering this instance as a listener is what lets playerKill receive death events.
        getServer().getPluginManager().registerEvents(this, this);
        File f = new File("plugins/Stats/stats.yml");
        // Loading then saving straight away writes the file back to disk on every enable; an I/O
        // failure is only printed and enabling carries on.
        YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
        try {
            yamlFile.save(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        getConfig().options().copyDefaults(true);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String target = null;
        boolean noTarget;
        // The first argument becomes the lookup name, so "/stats Steve" sets target to "Steve" and
        // any later arguments are ignored.
        if (args.length >= 1 && args[0] != null) {
            target = args[0];
            noTarget = false;
        } else {
            noTarget = true;
        }
        File f = new File("plugins/Stats/stats.yml");
        // Loaded fresh on each command, so it reflects the last save made by playerKill.
        YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
        if (cmd.getName().equalsIgnoreCase("stats")) {
            if (noTarget && sender instanceof Player) {
                Player player = (Player) sender;
                checkSelfStats(player, yamlFile);
                return true;
            } else if (!noTarget && sender instanceof Player) {
                Player player = (Player) sender;
                checkOtherStats(player, target, yamlFile);
                return true;
            } else {
                this.getLogger().info("You must be a player to perform this action.");
                return false;
            }
        }
        return false;
    }

    /**
     * Sends nothing at all unless the sender holds stats.see.self.
     */
    public static void checkSelfStats(Player sender, YamlConfiguration config) {
        if(sender.hasPermission("stats.see.self")) {
            int kills = config.getInt("players." + sender.getName() + ".kills");
            int deaths = config.getInt("players." + sender.getName() + ".deaths");
            int streak = config.getInt("players." + sender.getName() + ".streak");
            int kd = 0;
            // Integer division truncates, so 7 kills and 3 deaths give 2, and zero kills or deaths
            // give 0.
            if(deaths > 0 && kills > 0) {
                kd = kills / deaths;
            } else {
                kd = 0;
            }
            sender.sendMessage("§8▏ §6Stats §8▏ §8§m----------------§8▏ §eStats §8▏§8§m----------------");
            sender.sendMessage("§8▏ §6Stats §8▏ §3Kills §8» §c " + ChatColor.YELLOW + kills);
            sender.sendMessage("§8▏ §6Stats §8▏ §3Deaths §8» §c " + ChatColor.YELLOW + deaths);
            sender.sendMessage("§8▏ §6Stats §8▏ §3Streak §8» §c " + ChatColor.YELLOW + streak);
            sender.sendMessage("§8▏ §6Stats §8▏ §8§m--------------------------------------");
        }
    }

    /**
     * The target text is put into the key unchanged, and YAML keys are case-sensitive, so "steve"
     * and "Steve" are separate entries; a name with no entry shows all zeros.
     */
    public static void checkOtherStats(Player sender, String target, YamlConfiguration config) {
        if(sender.hasPermission("stats.see.other")) {
            int kills = config.getInt("players." + target + ".kills");
            int deaths = config.getInt("players." + target + ".deaths");
            int streak = config.getInt("players." + target + ".streak");
            int kd = 0;
            if(deaths > 0 && kills > 0) {
                kd = kills / deaths;
            } else {
                kd = 0;
            }
            sender.sendMessage("§8▏ §6Stats §8▏ §8§m----------------§8▏ §eStats §8▏§8§m----------------");
            sender.sendMessage("§8▏ §6Stats §8▏ §3Kills §8» §e " + ChatColor.YELLOW + kills);
            sender.sendMessage("§8▏ §6Stats §8▏ §3Deaths §8» §e " + ChatColor.YELLOW + deaths);
            sender.sendMessage("§8▏ §6Stats §8▏ §3Streak §8» §e " + ChatColor.YELLOW + streak);
            sender.sendMessage("§8▏ §6Stats §8▏ §8§m--------------------------------------");
        }
    }
    
    /**
     * Runs on every entity death, but only player deaths change the stats.
     */
    @EventHandler
    public void playerKill(EntityDeathEvent evt) {
        getLogger().info("Registered entity death");
        File f = new File("plugins/Stats/stats.yml");
        YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(f);
        if(evt instanceof PlayerDeathEvent) {
            getLogger().info("Recognised player death");
            PlayerDeathEvent event = (PlayerDeathEvent) evt;
            Player dead = event.getEntity();
            Player killer = dead.getKiller();
            getLogger().info("Dead: " + dead.getDisplayName());
            // The death count rises and the streak resets before the killer check, so falls and
            // mob kills still count: 4 deaths become 5 and the streak becomes 0.
            int deaths = yamlFile.getInt("players." + dead.getName() + ".deaths");
            int newDeaths = deaths + 1;
            yamlFile.set("players." + dead.getName() + ".deaths", newDeaths);
            yamlFile.set("players." + dead.getName() + ".streak", 0);
            // getKiller gives null when no player did the killing, and instanceof is false for
            // null, so no kill is credited then.
            if(killer instanceof Player) {
                getLogger().info("Killer recognised as a player.");
                getLogger().info("Killer: " + killer.getName());
                int kills = yamlFile.getInt("players." + killer.getName() + ".kills");
                int streak = yamlFile.getInt("players." + killer.getName() + ".streak");
                int newKills = kills + 1;
                int newStreak = streak + 1;
                yamlFile.set("players." + killer.getName() + ".streak", newStreak);
                yamlFile.set("players." + killer.getName() + ".kills", newKills);
            }
            // A failed save is only printed; since every handler reloads from disk, that event's
            // changes are then lost.
            try {
                yamlFile.save(f);
            } catch (IOException e) {
                e.printStackTrace();
            }
            getLogger().info("Set and saved stats.");
        }
    }
}
