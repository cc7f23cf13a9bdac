// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit.command;

public abstract class Command {

    public abstract boolean execute(CommandSender sender, String label, String[] args);

}
