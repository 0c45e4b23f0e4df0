/*
 * Quest tiers, each storing how much debt finishing such a quest removes.
 */
package net.jaltavo.quests;

public enum QuestDifficulty {
    EASY(1),
    MEDIUM(1),
    HARD(2);

    private final int debtReward;

    QuestDifficulty(int debtReward) {
        this.debtReward = debtReward;
    }

    public int debtReward() {
        return debtReward;
    }
}
