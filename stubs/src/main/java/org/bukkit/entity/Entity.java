// Stand-in for Bukkit's Entity: in the stand-in server every entity is a player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
}
