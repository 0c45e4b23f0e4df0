/*
 * Pairs a quest definition with progress that starts at zero; the quest counts as complete once
 * progress reaches the definition's amount, and going past it stays complete.
 */
package net.jaltavo.quests;

/**
 * A player's assigned quest and the progress made on it.
 */
public final class ActiveQuest {
    private final QuestDefinition definition;
    private int progress;

    public ActiveQuest(QuestDefinition definition) {
        this.definition = definition;
    }

    public QuestDefinition definition() {
        return definition;
    }

    public int progress() {
        return progress;
    }

    public void addProgress(int amount) {
        progress += amount;
    }

    public boolean isComplete() {
        return progress >= definition.amount();
    }
}
