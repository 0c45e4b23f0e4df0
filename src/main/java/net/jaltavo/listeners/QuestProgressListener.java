/*
 * Turns five kinds of server events into quest-manager calls that name the player and what was
 * done. Mob deaths count only when a player made the kill, crafts only when the clicker is a
 * player, and movement only when the player enters a new block, one unit per block, tagged FOOT or
 * the vehicle's type name.
 */
package net.jaltavo.listeners;

import net.jaltavo.quests.QuestManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Feeds mob kills, block breaks, crafts, food eaten and travel to quest progress.
 */
public final class QuestProgressListener implements Listener {
    private final QuestManager questManager;

    public QuestProgressListener(QuestManager questManager) {
        this.questManager = questManager;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // Null when no player gets credit for the kill, and such deaths are ignored.
        Player killer = event.getEntity().getKiller();
        if (killer != null) {
            questManager.progressMobKill(killer, event.getEntity().getType());
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        questManager.progressBlockBreak(event.getPlayer(), event.getBlock().getType());
    }

    @EventHandler
    public void onCraft(CraftItemEvent event) {
        if (event.getWhoClicked() instanceof Player player) {
            // Passes the result stack's amount, so crafting a stack of 2 torches adds 2 and by
            // itself completes a quest of amount 2.
            questManager.progressCraft(player, event.getCurrentItem().getType(), event.getCurrentItem().getAmount());
        }
    }

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent event) {
        questManager.progressConsume(event.getPlayer(), event.getItem().getType());
    }

    // Riding counts as the vehicle's entity type.
    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        // Moves inside one block, such as turning the head, are skipped, so travel counts blocks
        // entered.
        if (event.hasChangedBlock()) {
            questManager.progressTravel(player, player.getVehicle() == null ? "FOOT" : player.getVehicle().getType().name(), 1);
        }
    }
}
