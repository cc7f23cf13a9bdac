/*
 * Represents one marriage between two player names plus a pvp flag. Each active marriage is stored
 * in a static map under both names, so a lookup by either partner returns the same object. create,
 * setPvP and remove change that map or flag and mirror each change into the wmarriage table
 * through SQLite.
 */
package ru.velrira.wmarriage;

import java.util.concurrent.ConcurrentHashMap;

public class Marry {

    private String player1;
    private String player2;

    private boolean pvp;

    // Read from the asynchronous chat thread while commands change it on the main thread.
    public static ConcurrentHashMap<String, Marry> hash = new ConcurrentHashMap<String, Marry>();

    public Marry(final String player1, final String player2, final boolean pvp) {
        this.player1 = player1;
        this.player2 = player2;
        this.pvp = pvp;
    }

    public String getPlayer1() {
        return player1;
    }

    public String getPlayer2() {
        return player2;
    }

    public boolean isPvP() {
        return pvp;
    }

    public void setPvP(final boolean pvp) {
        this.pvp = pvp;

        // The row is matched by the exact player1/player2 order fixed at creation.
        SQLite.executePrepared("UPDATE `wmarriage` SET pvp=? WHERE player1=? AND player2=?",
                this.pvp, player1, player2);
    }

    public void remove() {
        // Both keys point to this object, so both must go or the other partner would still look
        // married.
        hash.remove(player1);
        hash.remove(player2);

        SQLite.executePrepared("DELETE FROM `wmarriage` WHERE player1=? AND player2=?",
                player1, player2);
    }

    public static Marry get(final String player) {
        return hash.get(player);
    }

    public static Marry create(final String player1, final String player2) {
        // The starting pvp flag comes from the default_pvp_status config value.
        Marry m = new Marry(player1, player2, Main.config.getBoolean("default_pvp_status"));

        hash.put(player1, m);
        hash.put(player2, m);

        SQLite.executePrepared(
                "INSERT INTO `wmarriage` (`player1`, `player2`, `pvp`) VALUES (?, ?, ?)",
                m.getPlayer1(), m.getPlayer2(), m.isPvP());

        return m;
    }

}
