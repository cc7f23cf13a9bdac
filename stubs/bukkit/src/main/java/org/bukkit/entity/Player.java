// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends Entity, CommandSender, ProjectileSource {
}
