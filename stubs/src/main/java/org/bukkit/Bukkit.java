// Stand-in for Bukkit's Bukkit: answers the stand-in Server that was made last.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    public static List<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
