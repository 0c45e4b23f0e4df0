// Stand-in for the Paper server and its Bukkit facade: loads the plug-in from plugin.yml, then turns
// each line of input into an event or command (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private static final Map<String, Player> online = new LinkedHashMap<>();
    private static PluginManager events;
    private static JavaPlugin plugin;

    public static Collection<Player> getOnlinePlayers() {
        return online.values();
    }

    public static PluginManager getPluginManager() {
        return events;
    }

    public static void main(String[] args) throws Exception {
        start(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(line.trim().split("\\s+"));
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        stop();
    }

    public static void start(File workDir) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.dataFolder = new File(workDir, "plugins/" + description.get("name"));
        online.clear();
        events = new PluginManager();
        plugin.onEnable();
    }

    public static void run(String... args) throws ReflectiveOperationException {
        Player player = args[0].equals("join") ? new Player(args[1]) : online.get(args[1]);
        switch (args[0]) {
            case "join" -> {
                online.put(args[1], player);
                events.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                events.callEvent(new PlayerQuitEvent(player));
                online.remove(args[1]);
            }
            case "quest" -> plugin.onCommand(player, new Command(), "quest", new String[0]);
            case "die" -> {
                player.killer = args.length > 2 ? online.get(args[2]) : null;
                events.callEvent(new PlayerDeathEvent(player));
            }
            case "kill" -> {
                Entity mob = new Entity(EntityType.valueOf(args[2]));
                mob.killer = player;
                events.callEvent(new EntityDeathEvent(mob));
            }
            case "break" -> events.callEvent(new BlockBreakEvent(new Block(Material.valueOf(args[2])), player));
            case "craft" -> events.callEvent(new CraftItemEvent(new ItemStack(Material.valueOf(args[2]), Integer.parseInt(args[3])), player));
            case "eat" -> events.callEvent(new PlayerItemConsumeEvent(player, new ItemStack(Material.valueOf(args[2]), 1)));
            case "move" -> {
                player.vehicle = args.length > 3 ? new Entity(EntityType.valueOf(args[3])) : null;
                for (int i = 0; i < Integer.parseInt(args[2]); i++) {
                    // Every step here always reports a block change, unlike Paper, where
                    // hasChangedBlock compares the event's from and to block positions.
                    events.callEvent(new PlayerMoveEvent(player, true));
                }
            }
            default -> System.out.println("Unknown command: " + args[0]);
        }
    }

    public static void stop() {
        plugin.onDisable();
    }
}
