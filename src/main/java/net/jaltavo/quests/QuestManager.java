/*
 * Gives each player at most one quest at a time, drawn from a pool read from config. Gameplay
 * events advance the quest, and finishing it lowers the player's debt. After the first completion,
 * a new quest can be requested only once enough active playtime has built up since the last
 * assignment. Playtime is tracked per session: handleJoin stamps a start time, and flushPlaytime
 * adds the elapsed span to PlayerData and restarts the stamp. A flush must therefore run before
 * playtime is read or data is saved. Active quests and session stamps live only in memory here.
 */
package net.jaltavo.quests;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.jaltavo.core.PaybackCore;
import net.jaltavo.data.DataManager;
import net.jaltavo.data.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public final class QuestManager {
    private final PaybackCore plugin;
    private final DataManager dataManager;
    /**
     * Holds one entry per player with a quest in hand; the entry is removed as soon as the quest
     * completes.
     */
    private final Map<UUID, ActiveQuest> activeQuests = new HashMap<>();
    /**
     * Marks the start of each player's not-yet-flushed playtime span, not the true login time.
     */
    private final Map<UUID, Long> sessionStart = new HashMap<>();
    /**
     * Every tier gets a list in loadQuestPool, even when no quest uses it.
     */
    private final Map<QuestDifficulty, List<QuestDefinition>> questsByDifficulty = new EnumMap<>(QuestDifficulty.class);
    private final Random random = new Random();
    private final long questCooldownMillis;

    public QuestManager(PaybackCore plugin, DataManager dataManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        // Defaults to 45 minutes of active playtime between quest assignments.
        int minutes = plugin.getConfig().getInt("quest-settings.active-playtime-cooldown-minutes", 45);
        this.questCooldownMillis = Duration.ofMinutes(minutes).toMillis();
        // A malformed quest entry in config throws here, so construction fails.
        loadQuestPool();
    }

    public void handleJoin(UUID uuid) {
        sessionStart.put(uuid, System.currentTimeMillis());
    }

    public void handleQuit(UUID uuid) {
        flushPlaytime(uuid);
    }

    /**
     * Banks playtime for everyone online without ending their sessions, since each stamp restarts
     * at now.
     */
    public void flushPlaytimeForOnlinePlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            flushPlaytime(player.getUniqueId());
        }
    }

    public Optional<ActiveQuest> getActiveQuest(UUID uuid) {
        return Optional.ofNullable(activeQuests.get(uuid));
    }

    public void handleQuestCommand(Player player) {
        UUID uuid = player.getUniqueId();
        ActiveQuest activeQuest = activeQuests.get(uuid);
        // While a quest is active, the command only reports progress and never assigns a second
        // quest.
        if (activeQuest != null) {
            player.sendMessage(plugin.mm("quest-progress",
                    "quest_name", questNameWithHover(activeQuest.definition()),
                    "progress", String.valueOf(activeQuest.progress()),
                    "target", String.valueOf(activeQuest.definition().amount())));
            return;
        }

        // Flushes first so the cooldown check below sees playtime right up to now.
        flushPlaytime(uuid);
        PlayerData data = dataManager.getOrCreate(uuid);
        // A player with no completed quests skips the wait. For example, with a 45-minute cooldown
        // and 30 minutes played, the reply shows 15m 0s.
        if (data.activePlaytimeMillis() < questCooldownMillis && data.completedQuests() > 0) {
            long left = questCooldownMillis - data.activePlaytimeMillis();
            player.sendMessage(plugin.mm("quest-cooldown", "time_left", formatDuration(left)));
            return;
        }

        QuestDefinition newQuest = pickWeightedQuest(data.debt());
        ActiveQuest assigned = new ActiveQuest(newQuest);
        activeQuests.put(uuid, assigned);
        // Resets at assignment, so the cooldown counts from when this quest was given, not from
        // when it was finished.
        data.resetActivePlaytime();
        player.sendMessage(plugin.mm("quest-assigned",
                "quest_name", questNameWithHover(newQuest),
                "progress", "0",
                "target", String.valueOf(newQuest.amount())));
    }

    public void progressMobKill(Player player, EntityType type) {
        progress(player, QuestType.MOB_KILL, type.name(), 1);
    }

    public void progressBlockBreak(Player player, Material material) {
        progress(player, QuestType.BLOCK_BREAK, material.name(), 1);
    }

    public void progressCraft(Player player, Material material, int amount) {
        progress(player, QuestType.CRAFT, material.name(), amount);
    }

    public void progressConsume(Player player, Material material) {
        progress(player, QuestType.CONSUME, material.name(), 1);
    }

    public void progressTravel(Player player, String travelType, int blocks) {
        progress(player, QuestType.TRAVEL, travelType, blocks);
    }

    /**
     * An event counts only if its type matches the active quest and its target equals the quest's
     * target, ignoring case. Targets are uppercased at load and callers pass enum names.
     */
    private void progress(Player player, QuestType type, String target, int amount) {
        ActiveQuest active = activeQuests.get(player.getUniqueId());
        if (active == null) {
            return;
        }
        QuestDefinition quest = active.definition();
        if (quest.type() != type || !quest.target().equalsIgnoreCase(target)) {
            return;
        }

        active.addProgress(amount);
        // A completed quest is rewarded and then removed, so later events find no active quest and
        // return early.
        if (active.isComplete()) {
            completeQuest(player, quest);
            activeQuests.remove(player.getUniqueId());
        } else {
            player.sendMessage(plugin.mm("quest-progress",
                    "quest_name", questNameWithHover(quest),
                    "progress", String.valueOf(active.progress()),
                    "target", String.valueOf(quest.amount())));
        }
    }

    private void completeQuest(Player player, QuestDefinition quest) {
        PlayerData data = dataManager.getOrCreate(player.getUniqueId());
        data.incrementCompletedQuests();
        int reward = quest.difficulty().debtReward();
        // Debt is floored at zero: debt 1 minus a HARD reward of 2 gives 0.
        data.setDebt(Math.max(0, data.debt() - reward));
        player.sendMessage(plugin.mm("quest-complete", "reward", String.valueOf(reward)));
    }

    // Higher debt makes easier quests more likely.
    private QuestDefinition pickWeightedQuest(int debt) {
        // The roll runs from 0 to 99 and picks a tier. Debt of 5 or more gives 70% EASY, 20%
        // MEDIUM and 10% HARD. Debt of 2 or less gives 10/30/60. Debt of 3–4 gives 30/40/30. For
        // example, debt 3 with roll 75 picks HARD.
        int roll = random.nextInt(100);
        QuestDifficulty picked;
        if (debt >= 5) {
            picked = roll < 70 ? QuestDifficulty.EASY : roll < 90 ? QuestDifficulty.MEDIUM : QuestDifficulty.HARD;
        } else if (debt <= 2) {
            picked = roll < 10 ? QuestDifficulty.EASY : roll < 40 ? QuestDifficulty.MEDIUM : QuestDifficulty.HARD;
        } else {
            picked = roll < 30 ? QuestDifficulty.EASY : roll < 70 ? QuestDifficulty.MEDIUM : QuestDifficulty.HARD;
        }
        List<QuestDefinition> pool = questsByDifficulty.getOrDefault(picked, List.of());
        // If the chosen tier has no quests, any loaded quest from any tier is used instead. It
        // throws only when the whole pool is empty.
        if (pool.isEmpty()) {
            return questsByDifficulty.values().stream().flatMap(Collection::stream).findAny()
                    .orElseThrow(() -> new IllegalStateException("No quests loaded."));
        }
        return pool.get(random.nextInt(pool.size()));
    }

    private void loadQuestPool() {
        // Creating a list for every tier first means the get(difficulty).add below never hits a
        // missing key.
        for (QuestDifficulty difficulty : QuestDifficulty.values()) {
            questsByDifficulty.put(difficulty, new ArrayList<>());
        }
        List<Map<?, ?>> entries = plugin.getConfig().getMapList("quests");
        for (Map<?, ?> entry : entries) {
            String id = String.valueOf(entry.get("id"));
            String name = String.valueOf(entry.get("name"));
            // Type and difficulty names match regardless of case. An unknown name makes valueOf
            // throw IllegalArgumentException.
            QuestType type = QuestType.valueOf(String.valueOf(entry.get("type")).toUpperCase());
            QuestDifficulty difficulty = QuestDifficulty.valueOf(String.valueOf(entry.get("difficulty")).toUpperCase());
            // A missing key becomes the text "null", so a missing amount makes parseInt throw
            // NumberFormatException.
            String target = String.valueOf(entry.get("target")).toUpperCase();
            int amount = Integer.parseInt(String.valueOf(entry.get("amount")));
            questsByDifficulty.get(difficulty).add(new QuestDefinition(id, name, type, difficulty, target, amount));
        }
    }

    private void flushPlaytime(UUID uuid) {
        long now = System.currentTimeMillis();
        // Without a stamp, start defaults to now and the elapsed time is zero. Math.max keeps a
        // backwards clock step from subtracting playtime.
        long start = sessionStart.getOrDefault(uuid, now);
        long elapsed = Math.max(0, now - start);
        dataManager.getOrCreate(uuid).addActivePlaytimeMillis(elapsed);
        // Restamping means the same span is never added twice by a later flush.
        sessionStart.put(uuid, now);
    }

    private String questNameWithHover(QuestDefinition quest) {
        // The explanation is escaped so quotes or angle brackets in it cannot end the
        // single-quoted hover argument or open a tag.
        String hover = "<gray>" + escapeMiniMessageHover(questExplanation(quest)) + "</gray>";
        return "<hover:show_text:'" + hover + "'>" + quest.name() + "</hover>";
    }

    private String questExplanation(QuestDefinition quest) {
        return switch (quest.type()) {
            case MOB_KILL -> "Kill " + quest.amount() + " " + toLabel(quest.target()) + ".";
            case BLOCK_BREAK -> "Break " + quest.amount() + " " + toLabel(quest.target()) + ".";
            case CRAFT -> "Craft " + quest.amount() + " " + toLabel(quest.target()) + ".";
            case CONSUME -> "Consume " + quest.amount() + " " + toLabel(quest.target()) + ".";
            case TRAVEL -> "Travel " + quest.amount() + " blocks by " + toLabel(quest.target()) + ".";
        };
    }

    /**
     * Turns a constant-style name into words, for example "ZOMBIE_VILLAGER" into "Zombie
     * Villager". Empty parts from doubled underscores are skipped, so no extra spaces appear.
     */
    private String toLabel(String value) {
        String normalized = value.replace('_', ' ').toLowerCase(Locale.ENGLISH);
        String[] parts = normalized.split(" ");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return builder.toString();
    }

    private String escapeMiniMessageHover(String text) {
        // Backslashes are escaped first so the backslashes added for quotes and brackets are not
        // doubled again.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\<");
    }

    /**
     * Leftover milliseconds are truncated: 905,000 ms is 15 minutes with 5 seconds remaining,
     * giving "15m 5s".
     */
    private String formatDuration(long millis) {
        long minutes = Duration.ofMillis(millis).toMinutes();
        long seconds = Duration.ofMillis(millis).minusMinutes(minutes).toSeconds();
        return minutes + "m " + seconds + "s";
    }
}
