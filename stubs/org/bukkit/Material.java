// Stand-in for Paper's API: the materials that the config and tests use.
package org.bukkit;

public enum Material {
    STONE, TORCH, COOKED_BEEF, BREAD
}
