/*
 * Caches one mutable PlayerData per UUID and mirrors it to playerdata/<uuid>.yml under the
 * plug-in's data folder. loadPlayer replaces the cached record with the file's values, savePlayer
 * writes the cached record back, and getOrCreate hands out the live record that callers change in
 * place.
 */
package net.jaltavo.data;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.jaltavo.core.PaybackCore;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps player data in memory and one YAML file per player in the plug-in's data folder.
 */
public final class DataManager {
    private final PaybackCore plugin;
    private final Map<UUID, PlayerData> players = new HashMap<>();

    public DataManager(PaybackCore plugin) {
        this.plugin = plugin;
    }

    public PlayerData getOrCreate(UUID uuid) {
        // Returns the same object on every call, so changes made through it are what savePlayer
        // later writes; a UUID never loaded starts with every counter at zero.
        return players.computeIfAbsent(uuid, id -> new PlayerData(0, 0, 0, 0, 0));
    }

    // A player with no file gets a record at zero.
    public void loadPlayer(UUID uuid) {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file(uuid));
        // Overwrites any cached record, so changes made since the last save are lost if this runs
        // again.
        players.put(uuid, new PlayerData(yaml.getInt("debt", 0), yaml.getInt("deaths", 0), yaml.getInt("kills", 0),
                yaml.getInt("quests", 0), yaml.getLong("playtime-millis", 0)));
    }

    public void savePlayer(UUID uuid) {
        PlayerData data = getOrCreate(uuid);
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("debt", data.debt());
        yaml.set("deaths", data.deaths());
        yaml.set("kills", data.kills());
        yaml.set("quests", data.completedQuests());
        yaml.set("playtime-millis", data.activePlaytimeMillis());
        try {
            yaml.save(file(uuid));
        } catch (IOException e) {
            // Wrapped as unchecked so callers such as onDisable need no throws clause; a failed
            // write stops at the first player it fails on.
            throw new UncheckedIOException(e);
        }
    }

    private File file(UUID uuid) {
        return new File(plugin.getDataFolder(), "playerdata/" + uuid + ".yml");
    }
}
