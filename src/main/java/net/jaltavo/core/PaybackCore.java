/*
 * Wires the plug-in together and renders its messages. onEnable makes sure config.yml exists, then
 * builds one DataManager that the debt manager, the quest manager and the listeners all share, and
 * registers the three listeners. onDisable has the quest manager flush playtime for online players
 * before it saves each of them. Commands from players go to the quest manager's handler. mm turns
 * a configured message and its placeholders into a chat component.
 */
package net.jaltavo.core;

import net.jaltavo.data.DataManager;
import net.jaltavo.listeners.PlayerConnectionListener;
import net.jaltavo.listeners.PlayerDeathListener;
import net.jaltavo.listeners.QuestProgressListener;
import net.jaltavo.quests.QuestManager;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: builds the managers, registers the listeners and handles /quest.
 */
public final class PaybackCore extends JavaPlugin {
    private DataManager dataManager;
    private QuestManager questManager;

    @Override
    public void onEnable() {
        // Copies config.yml into the data folder only if none is there, so edits to it survive
        // restarts.
        saveDefaultConfig();
        dataManager = new DataManager(this);
        DebtManager debtManager = new DebtManager(this, dataManager);
        questManager = new QuestManager(this, dataManager);
        Bukkit.getPluginManager().registerEvents(new PlayerConnectionListener(dataManager, questManager, this), this);
        Bukkit.getPluginManager().registerEvents(new PlayerDeathListener(dataManager, debtManager, this), this);
        Bukkit.getPluginManager().registerEvents(new QuestProgressListener(questManager), this);
    }

    @Override
    public void onDisable() {
        // Runs before the saves below so that whatever it records for online players is in the
        // files they write.
        questManager.flushPlaytimeForOnlinePlayers();
        for (Player player : Bukkit.getOnlinePlayers()) {
            dataManager.savePlayer(player.getUniqueId());
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            questManager.handleQuestCommand(player);
        }
        // Returning true for every sender keeps Bukkit from printing the command's usage text,
        // which it shows on false.
        return true;
    }

    // Renders messages.<key>; placeholders are name/value pairs, parsed as MiniMessage.
    public Component mm(String key, String... placeholders) {
        // Integer division drops an odd trailing name. For example, ("debt", "3") gives one
        // resolver that replaces <debt> with 3, and the value is parsed, so tags inside it take
        // effect.
        TagResolver[] resolvers = new TagResolver[placeholders.length / 2];
        for (int i = 0; i < resolvers.length; i++) {
            resolvers[i] = Placeholder.parsed(placeholders[2 * i], placeholders[2 * i + 1]);
        }
        // A key missing from messages renders the key itself, so a typo shows in chat as the raw
        // key.
        return MiniMessage.miniMessage().deserialize(getConfig().getString("messages." + key, key), resolvers);
    }
}
