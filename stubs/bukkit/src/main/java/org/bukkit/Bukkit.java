// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import standin.StandInServer;

public final class Bukkit {

    /** The running stand-in server, set when it starts. */
    public static StandInServer server;

    public static Player getPlayer(final String name) {
        return server.getPlayer(name);
    }

    public static int broadcastMessage(final String message) {
        return server.broadcastMessage(message);
    }

    public static PluginManager getPluginManager() {
        return server;
    }

}
