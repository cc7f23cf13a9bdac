/*
 * Keeps one static JDBC connection to an SQLite file for the plug-in's lifetime; open must run
 * first, as executePrepared and close use the connection it sets. Opening also loads each stored
 * marriage into Marry.hash, and SQL errors in any method are printed rather than thrown.
 */
package ru.velrira.wmarriage;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SQLite {

    private static Connection connection;

    /**
     * Opens the database file, creates the table if missing and loads every marriage into
     * Marry.hash.
     */
    public static void open(final File file) {
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
            executePrepared("CREATE TABLE IF NOT EXISTS `wmarriage`"
                    + " (`player1` TEXT, `player2` TEXT, `pvp` BOOLEAN)");
            ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM `wmarriage`");
            while (rs.next()) {
                Marry m = new Marry(rs.getString("player1"), rs.getString("player2"),
                        rs.getBoolean("pvp"));
                // Stored under both names, so a lookup by either partner finds the same Marry
                // object.
                Marry.hash.put(m.getPlayer1(), m);
                Marry.hash.put(m.getPlayer2(), m);
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void executePrepared(final String sql, final Object... values) {
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1, so values[0] fills the first ? in sql.
                st.setObject(i + 1, values[i]);
            }
            st.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
