// Stand-in for a Bukkit server, not Bukkit: it loads a plug-in by its plugin.yml, puts players online, fires the
// join, move and interact events, runs the scheduler's tasks each tick and dispatches typed commands. No physics.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server implements PluginManager, BukkitScheduler {
    private final List<Player> players = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<long[]> due = new ArrayList<>(); // each task's next tick and period
    private final Map<String, Command> commands = new HashMap<>();
    private final World world = new World();
    private JavaPlugin plugin;
    private long now;

    public Server() { Bukkit.server = this; }
    public List<Player> getOnlinePlayers() { return players; }
    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    public World getWorld() { return world; }

    public void load(ClassLoader loader) throws Exception {
        String main = null, command = null;
        // Reads plugin.yml line by line, not as YAML: main comes from a line starting main:, a
        // command from a name indented exactly two spaces, and its usage from a later usage: line;
        // Bukkit parses the whole file as YAML.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                String value = line.replaceFirst("^\\s*[\\w-]+:\\s*", "");
                if (line.startsWith("main:")) main = value;
                else if (line.matches("  \\w+:\\s*")) commands.put((command = line.trim().replace(":", "")).toLowerCase(), new Command(command, "/<command>"));
                else if (command != null && line.trim().startsWith("usage:")) commands.put(command.toLowerCase(), new Command(command, value));
            }
        }
        plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    /**
     * Only public methods, inherited ones included, are searched, and a handler's exception leaves
     * as a RuntimeException that skips the remaining listeners, unlike Bukkit, which logs it and
     * goes on.
     */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method m : listener.getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
        due.add(new long[] {now + delay, period});
        return tasks.size();
    }

    public void tick() {
        now++;
        for (int i = 0; i < tasks.size(); i++) {
            if (due.get(i)[0] <= now) {
                due.get(i)[0] += due.get(i)[1];
                tasks.get(i).run();
            }
        }
    }

    public Player join(String name) {
        Player p = new Player(new Location(world, 0.5, 64, 0.5, 0, 0));
        players.add(p);
        callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void move(Player p, double dx, double dy, double dz) {
        Location from = p.getLocation(), to = from.clone().add(dx, dy, dz);
        p.teleport(to);
        callEvent(new PlayerMoveEvent(p, from, to));
        p.setOnGround(p.getLocation().add(0, -0.01, 0).getBlock().getType().isSolid());
    }

    public void click(Player p, Action action) { callEvent(new PlayerInteractEvent(p, action)); }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command.");
        else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
    }

    /** The start: Steve types each line of standard input; each message he gets is printed. */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        Player steve = server.join("Steve");
        server.tick();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int shown = 0;
        for (String line; (line = in.readLine()) != null;) {
            server.dispatch(steve, line);
            for (; shown < steve.messages.size(); shown++) System.out.println(steve.messages.get(shown).replaceAll("\u00a7.", ""));
        }
    }
}
