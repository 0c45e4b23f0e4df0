/*
 * Tracks debt in the PlayerData records shared through DataManager. A death adds one and returns
 * the new total. A PvP kill takes one off the killer's debt, never below zero, and tells the
 * killer. The same killer and victim can lower it again only once cooldownMillis has passed since
 * the last reduction that counted.
 */
package net.jaltavo.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.jaltavo.data.DataManager;
import net.jaltavo.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Raises debt on death; a PvP kill lowers the killer's debt, once per victim within a cooldown.
 */
public final class DebtManager {
    private final PaybackCore plugin;
    private final DataManager dataManager;
    // Killer and victim to the time of the last reduction.
    private final Map<List<UUID>, Long> lastReductions = new HashMap<>();

    public DebtManager(PaybackCore plugin, DataManager dataManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
    }

    public int increaseDebt(Player player) {
        PlayerData data = dataManager.getOrCreate(player.getUniqueId());
        data.setDebt(data.debt() + 1);
        return data.debt();
    }

    public void tryReduceDebtFromKill(Player killer, Player victim, long cooldownMillis) {
        // The list is ordered, so Alice killing Bob and Bob killing Alice are separate keys;
        // List.of equality makes each repeat of a pair hit the same entry.
        List<UUID> pair = List.of(killer.getUniqueId(), victim.getUniqueId());
        long now = System.currentTimeMillis();
        Long last = lastReductions.get(pair);
        // With cooldown 60000 and a last reduction at 1000, a kill at 30000 returns here and
        // leaves 1000 stored, while a kill at 61000 counts and restarts the wait.
        if (last != null && now - last < cooldownMillis) {
            return;
        }
        lastReductions.put(pair, now);
        PlayerData data = dataManager.getOrCreate(killer.getUniqueId());
        data.setDebt(Math.max(0, data.debt() - 1));
        killer.sendMessage(plugin.mm("debt-reduced-kill", "debt", String.valueOf(data.debt())));
    }
}
