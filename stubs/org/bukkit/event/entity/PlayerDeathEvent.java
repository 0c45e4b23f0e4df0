// Stand-in for Paper's API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Not an EntityDeathEvent here, unlike Paper's.
 */
public record PlayerDeathEvent(Player getPlayer) {
}
