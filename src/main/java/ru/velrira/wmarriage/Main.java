/*
 * Enables the plug-in: saves and caches the config, opens the database, then binds both commands
 * and the listener; disabling closes the database.
 */
package ru.velrira.wmarriage;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static FileConfiguration config;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        config = getConfig();

        // Runs before the executors are bound, so stored marriages are in Marry.hash before any
        // command or event arrives.
        SQLite.open(new File(getDataFolder(), "database.db"));

        getCommand("marry").setExecutor(new MarryCommand());
        getCommand("marrytogglepvp").setExecutor(new MarryTogglePvpCommand());
        Bukkit.getPluginManager().registerEvents(new EventListener(), this);
    }

    @Override
    public void onDisable() {
        SQLite.close();
    }

}
