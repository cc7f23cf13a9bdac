// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    /**
     * Unlike Bukkit, every event here can be cancelled.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(final boolean cancel) {
        cancelled = cancel;
    }

}
