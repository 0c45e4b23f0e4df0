/*
 * Keeps per-player data in step with connections. On join it loads the player's stored data,
 * starts a quest playtime session and sends a confirmation message. On quit it banks the session's
 * playtime before saving the data.
 */
package net.jaltavo.listeners;

import java.util.UUID;

import net.jaltavo.core.PaybackCore;
import net.jaltavo.data.DataManager;
import net.jaltavo.quests.QuestManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class PlayerConnectionListener implements Listener {
    private final DataManager dataManager;
    private final QuestManager questManager;
    private final PaybackCore plugin;

    public PlayerConnectionListener(DataManager dataManager, QuestManager questManager, PaybackCore plugin) {
        this.dataManager = dataManager;
        this.questManager = questManager;
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        dataManager.loadPlayer(event.getPlayer().getUniqueId());
        questManager.handleJoin(event.getPlayer().getUniqueId());
        event.getPlayer().sendMessage(plugin.mm("data-loaded"));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        // The quit handler flushes playtime first so the saved data includes time played up to
        // this moment; saving first would drop that span.
        questManager.handleQuit(uuid);
        dataManager.savePlayer(uuid);
    }
}
