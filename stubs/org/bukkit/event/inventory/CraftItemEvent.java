// Stand-in for Paper's API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public record CraftItemEvent(ItemStack getCurrentItem, Entity getWhoClicked) {
}
