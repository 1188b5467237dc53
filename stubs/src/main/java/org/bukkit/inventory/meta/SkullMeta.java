// Stand-in for Bukkit's SkullMeta: an item meta that also names the head's owner.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
	
	private String owner;
	
	public boolean setOwner(String owner) {
		this.owner=owner;
		return true;
	}
	
	public String toString() {
		return super.toString() + " owner=" + owner;
	}
	
}
