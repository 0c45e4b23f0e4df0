// Stand-in for Paper's API.
package org.bukkit.block;

import org.bukkit.Material;

public record Block(Material getType) {
}
