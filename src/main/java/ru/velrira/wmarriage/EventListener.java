/*
 * Hooks two server events into the shared Marry map. In chat it fills a format placeholder with a
 * configured heart for married players. In combat it cancels damage between the two partners of
 * one marriage while that marriage has pvp off, and tells both of them why.
 */
package ru.velrira.wmarriage;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class EventListener implements Listener {

    /**
     * Highest priority runs after lower-priority listeners, so format text they set is already in
     * place. The configured heart goes through replaceAll as a replacement string, so a $ or
     * backslash in it is treated specially.
     */
    @EventHandler (priority = EventPriority.HIGHEST)
    public void AsyncPlayerChatEvent(final AsyncPlayerChatEvent event) {
        Marry m = Marry.get(event.getPlayer().getName());
        if (m == null) {
            // Unmarried players still get the placeholder stripped, so it never shows in chat.
            event.setFormat(event.getFormat().replaceAll("!marry!", ""));
        } else {
            event.setFormat(event.getFormat().replaceAll("!marry!", Main.config.getString("heart")));
        }
    }

    @EventHandler
    public void EntityDamageByEntityEvent(final EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player) {

            Entity d = event.getDamager();
            // Projectile hits are traced back to the entity that shot them, so a shot from a bow
            // is judged like a melee hit.
            if (d instanceof Projectile && ((Projectile) d).getShooter() instanceof Entity) {
                d = (Entity) ((Projectile) d).getShooter();
            }

            if (d instanceof Player) {
                Player damager = (Player) d;
                Player victim = (Player) event.getEntity();
                // Hitting oneself, for example with one's own arrow, is never cancelled.
                if (damager == victim) {
                    return;
                }

                Marry m1 = Marry.get(damager.getName());
                Marry m2 = Marry.get(victim.getName());
                // Both partners map to the same Marry object, so this identity check passes only
                // for two players married to each other. Players in two different marriages can
                // still fight.
                if (m1 != null && m2 != null && m1 == m2 && !m1.isPvP()) {
                    damager.sendMessage(ChatColor.RED + "Вы не можете атаковать своего партнера."
                            + " Между вами отключено пвп.");
                    victim.sendMessage(ChatColor.RED + "Ваш партнер пытается атаковать вас."
                            + " Между вами отключено пвп.");
                    event.setCancelled(true);
                }
            }

        }
    }

}
