// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(final CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(final CommandSender sender, final String label, final String[] args) {
        // A false return prints no usage text here, unlike Bukkit.
        return executor.onCommand(sender, this, label, args);
    }

}
