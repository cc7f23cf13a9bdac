// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit.entity;

public interface Entity {
}
