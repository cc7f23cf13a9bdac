// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);

}
