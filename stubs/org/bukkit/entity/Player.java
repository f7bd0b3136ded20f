// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final Player killer;

    public Player(String name, boolean op, Player killer) {
        this.name = name;
        this.op = op;
        this.killer = killer;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * Ignores the permission name and returns only the op flag, unlike Bukkit.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public Player getKiller() {
        return killer;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
