// Stand-in for a Bukkit server (the host program is not rebuilt here): it loads plug-ins from their
// plugin.yml and plays typed lines as the console's and players' commands, chat and damage.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Sets Bukkit.server to itself so static Bukkit calls reach it, enables each loaded plug-in and
 * turns each typed line into a command, a damage event or a chat event. Unlike a Bukkit server, a
 * player exists from their first mention and never leaves, and each holds every permission whose
 * default is true.
 */
public class StandInServer implements PluginManager {

    private final File folder;
    private final PrintStream out;
    private final Console console = new Console("console");
    private final Map<String, User> players = new HashMap<String, User>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final Set<String> permissions = new HashSet<String>();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<Method, Listener> handlers = new HashMap<Method, Listener>();

    public StandInServer(final File folder, final PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
    }

    /** Loads a plug-in jar (or classes folder): reads its plugin.yml and enables it. */
    public void load(final File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()},
                getClass().getClassLoader());
        Map<?, ?> yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
        Map<String, PluginCommand> own = new HashMap<String, PluginCommand>();
        for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) {
            own.put((String) name, new PluginCommand());
        }
        commands.putAll(own);
        for (Map.Entry<?, ?> permission : ((Map<?, ?>) yml.get("permissions")).entrySet()) {
            if (Boolean.TRUE.equals(((Map<?, ?>) permission.getValue()).get("default"))) {
                permissions.add((String) permission.getKey());
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
        plugin.init(new File(folder, "plugins/" + yml.get("name")), own);
        plugin.onEnable();
        plugins.add(plugin);
        console.sendMessage("Enabled " + yml.get("name"));
    }

    /** Plays one typed line; returns false on "stop". */
    public boolean line(final String line) throws Exception {
        if (line.equals("stop")) {
            return false;
        }
        if (line.startsWith("/")) {
            command(console, line.substring(1));
            return true;
        }
        final String[] words = line.split(" ", 2);
        final User player = user(words[0]);
        String text = words.length > 1 ? words[1] : "";
        String[] damage = text.split(" ");
        if (text.startsWith("/")) {
            command(player, text.substring(1));
        } else if (damage.length == 2 && (damage[0].equals("hit") || damage[0].equals("shoot"))) {
            Entity damager = damage[0].equals("hit") ? player : (Projectile) () -> player;
            User victim = user(damage[1]);
            if (!callEvent(new EntityDamageByEntityEvent(damager, victim)).isCancelled()) {
                out.println(victim.getName() + " was hurt by " + player.getName());
            }
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            event.setFormat(System.getProperty("chat.format", event.getFormat()));
            if (!callEvent(event).isCancelled()) {
                out.println(String.format(event.getFormat(), player.getName(), event.getMessage()));
            }
        }
        return true;
    }

    /** Disables every plug-in. */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    public Player getPlayer(final String name) {
        // Exact match ignoring case only; Bukkit's getPlayer also accepts the start of an online
        // player's name.
        return players.get(name.toLowerCase());
    }

    public int broadcastMessage(final String message) {
        out.println("[broadcast] " + message);
        return players.size();
    }

    @Override
    public void registerEvents(final Listener listener, final Plugin plugin) {
        // Only public methods are scanned and the plugin argument is unused, while Bukkit also
        // takes declared non-public handlers and ties them to the plugin.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    private Event callEvent(final Event event) throws Exception {
        // Handlers run in hash-map order; Bukkit runs them by EventPriority, from LOWEST to
        // MONITOR.
        for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                handler.getKey().invoke(handler.getValue(), event);
            }
        }
        return event;
    }

    private void command(final CommandSender sender, final String text) {
        String[] args = text.split(" ");
        PluginCommand command = commands.get(args[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        }
    }

    private User user(final String name) {
        User player = players.get(name.toLowerCase());
        if (player == null) {
            player = new User(name);
            players.put(name.toLowerCase(), player);
        }
        return player;
    }

    private class Console implements CommandSender {

        private final String name;

        Console(final String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(final String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(final String name) {
            return true;
        }

    }

    private class User extends Console implements Player {

        User(final String name) {
            super(name);
        }

        @Override
        public boolean hasPermission(final String name) {
            return permissions.contains(name);
        }

    }

    /** java -jar this.jar plugin.jar...: loads the plug-ins, then plays standard input. */
    public static void main(final String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        for (String arg : args) {
            server.load(new File(arg));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line = in.readLine();
        while (line != null && server.line(line)) {
            line = in.readLine();
        }
        server.stop();
    }

}
