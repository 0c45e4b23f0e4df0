/*
 * The kinds of gameplay action a quest can count toward progress.
 */
package net.jaltavo.quests;

public enum QuestType {
    MOB_KILL,
    BLOCK_BREAK,
    CRAFT,
    TRAVEL,
    CONSUME
}
