/*
 * Tracks per-player cooldowns in one static map keyed by the player name joined to a title string,
 * with each entry holding an absolute expiry time in milliseconds. Callers check hasCooldown
 * first, read the remaining seconds with getCooldown only when it returns true, and otherwise
 * start a new period with setCooldown.
 */
package ru.velrira.wmarriage;

import java.util.HashMap;

public class Cooldown {

    private String player;
    private long cooldown;
    private String key;

    public static HashMap<String, Cooldown> cooldowns = new HashMap<String, Cooldown>();

    public Cooldown (final String player, final long cooldown, final String key) {
        this.player = player;
        this.cooldown = cooldown;
        this.key = key;
    }

    public String getPlayer() {
        return player;
    }

    public long getCooldown() {
        return cooldown;
    }

    public String getKey() {
        return key;
    }

    public static void setCooldown(final String player, final long cooldown, final String title) {
        // The stored value is an expiry instant: a 30000 ms cooldown set at time T expires at T +
        // 30000, and a new call for the same key replaces the old entry.
        cooldowns.put(player + title,
                new Cooldown(player, System.currentTimeMillis() + cooldown, title));
    }

    public static boolean hasCooldown(final String player, final String title) {
        if (cooldowns.get(player + title) == null) {
            return false;
        }
        // An expired entry that is still in the map counts as no cooldown because of this time
        // comparison.
        if (cooldowns.get(player + title).getCooldown() > System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    public static long getCooldown(final String player, final String title) {
        // Expects an existing entry for the key. Integer division truncates, so 4999 ms left
        // reports 4 seconds.
        return (cooldowns.get(player + title).getCooldown() - System.currentTimeMillis()) / 1000L;
    }

}
