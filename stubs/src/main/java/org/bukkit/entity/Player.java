// Stand-in for Bukkit's Player: an online player of the stand-in server, whose messages, sounds
// and opened inventories are printed on the console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements Entity {
	
	private final String name;
	/** Nodes granted with the console line "perm NAME NODE". */
	public final Set<String> permissions=new HashSet<String>();
	/** Set by the server before it reports this player's death; null for a death with no killer. */
	public Player killer;
	/** The inventory last opened, or null while the player has only their own. */
	public Inventory openedInventory;
	
	public Player(String name) {
		this.name=name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * The offline-mode UUID, made from the name.
	 */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
	
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
	
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}
	
	public Player getKiller() {
		return killer;
	}
	
	public Location getLocation() {
		return new Location();
	}
	
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("sound " + sound);
	}
	
	public void openInventory(Inventory inventory) {
		openedInventory=inventory;
		sendMessage("opens " + inventory.getName());
		for(int i=0;i<inventory.getSize();i++) {
			ItemStack item=inventory.getItem(i);
			if(item!=null) sendMessage(i + ": " + item);
		}
	}
	
}
