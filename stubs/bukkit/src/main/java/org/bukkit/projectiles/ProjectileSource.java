// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
