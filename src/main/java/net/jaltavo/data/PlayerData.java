/*
 * Mutable per-player counters that DataManager loads, caches and saves. Debt is set outright,
 * deaths, kills and completed quests only grow by one, and playtime can be added to or reset to
 * zero.
 */
package net.jaltavo.data;

/**
 * A player's debt, deaths, kills, completed quests and active playtime in milliseconds.
 */
public final class PlayerData {
    private int debt;
    private int deaths;
    private int kills;
    private int completedQuests;
    private long activePlaytimeMillis;

    public PlayerData(int debt, int deaths, int kills, int completedQuests, long activePlaytimeMillis) {
        this.debt = debt;
        this.deaths = deaths;
        this.kills = kills;
        this.completedQuests = completedQuests;
        this.activePlaytimeMillis = activePlaytimeMillis;
    }

    public int debt() {
        return debt;
    }

    /**
     * No bounds check here; the kill reduction in DebtManager clamps at zero before calling.
     */
    public void setDebt(int debt) {
        this.debt = debt;
    }

    public int deaths() {
        return deaths;
    }

    public void incrementDeaths() {
        deaths++;
    }

    public int kills() {
        return kills;
    }

    public void incrementKills() {
        kills++;
    }

    public int completedQuests() {
        return completedQuests;
    }

    public void incrementCompletedQuests() {
        completedQuests++;
    }

    public long activePlaytimeMillis() {
        return activePlaytimeMillis;
    }

    /**
     * Nothing clamps the total, so a negative argument lowers it.
     */
    public void addActivePlaytimeMillis(long millis) {
        activePlaytimeMillis += millis;
    }

    public void resetActivePlaytime() {
        activePlaytimeMillis = 0;
    }
}
