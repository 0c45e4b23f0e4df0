/*
 * Applies death penalties and credits kills. Every death counts toward the victim's death total,
 * raises their debt through the debt manager and tells them the new debt. When another player made
 * the kill, the killer gets a kill counted and a chance to reduce their own debt. That reduction
 * is limited by a cooldown on repeated kills of the same victim.
 */
package net.jaltavo.listeners;

import java.time.Duration;

import net.jaltavo.core.DebtManager;
import net.jaltavo.core.PaybackCore;
import net.jaltavo.data.DataManager;
import net.jaltavo.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public final class PlayerDeathListener implements Listener {
    private final DataManager dataManager;
    private final DebtManager debtManager;
    private final PaybackCore plugin;
    private final long pvpCooldownMillis;

    public PlayerDeathListener(DataManager dataManager, DebtManager debtManager, PaybackCore plugin) {
        this.dataManager = dataManager;
        this.debtManager = debtManager;
        this.plugin = plugin;
        // The cooldown is read once at construction and defaults to 30 minutes; 30 becomes
        // 1,800,000 ms, so config changes need a new listener.
        int pvpCooldownMinutes = plugin.getConfig().getInt("quest-settings.pvp-same-victim-cooldown-minutes", 30);
        this.pvpCooldownMillis = Duration.ofMinutes(pvpCooldownMinutes).toMillis();
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player victim = event.getPlayer();
        PlayerData victimData = dataManager.getOrCreate(victim.getUniqueId());
        victimData.incrementDeaths();

        int debt = debtManager.increaseDebt(victim);
        victim.sendMessage(plugin.mm("debt-increased", "debt", String.valueOf(debt)));

        Player killer = victim.getKiller();
        // Debt has already risen by this point. Environmental deaths and self-kills stop here, so
        // they never earn the killer credit.
        if (killer == null || killer.equals(victim)) {
            return;
        }
        dataManager.getOrCreate(killer.getUniqueId()).incrementKills();
        debtManager.tryReduceDebtFromKill(killer, victim, pvpCooldownMillis);
    }
}
