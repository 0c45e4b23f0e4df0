// Stand-in for Paper's API.
package org.bukkit.entity;

public class Entity {
    private final EntityType type;
    public Player killer;
    public Entity vehicle;

    public Entity(EntityType type) {
        this.type = type;
    }

    public EntityType getType() {
        return type;
    }

    /**
     * Any entity has a killer here, while Bukkit declares getKiller only on LivingEntity.
     */
    public Player getKiller() {
        return killer;
    }

    public Entity getVehicle() {
        return vehicle;
    }
}
