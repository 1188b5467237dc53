// Stand-in for Bukkit's static entry point, reaching the one stand-in server that runs.
package org.bukkit;

import java.util.Locale;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
	
	static Server server;
	
	public static Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}
	
	/**
	 * The online player of that name, in any case, else null.
	 */
	public static Player getPlayer(String name) {
		return server.players.get(name.toLowerCase(Locale.ROOT));
	}
	
}
