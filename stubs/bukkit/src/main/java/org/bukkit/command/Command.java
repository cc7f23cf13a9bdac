// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit.command;

public abstract class Command {

    private final String name;

    protected Command(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

}
