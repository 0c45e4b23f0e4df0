// Stand-in for Paper's API: an offline-mode player whose messages are printed as MiniMessage text.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final String name;

    public Player(String name) {
        super(EntityType.PLAYER);
        this.name = name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    public void sendMessage(Component message) {
        System.out.println("[" + name + "] " + MiniMessage.miniMessage().serialize(message));
    }
}
