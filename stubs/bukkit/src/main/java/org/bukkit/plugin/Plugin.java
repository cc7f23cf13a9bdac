// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit.plugin;

public interface Plugin {

    void onEnable();

    void onDisable();

}
