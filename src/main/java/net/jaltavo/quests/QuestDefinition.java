/*
 * An immutable quest template read from config: what to do, how many times, and its tier.
 */
package net.jaltavo.quests;

public record QuestDefinition(String id, String name, QuestType type, QuestDifficulty difficulty,
                              String target, int amount) {
}
