// Stand-in for Paper's API: the entity types that the config and tests use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, BOAT, HORSE, MINECART
}
