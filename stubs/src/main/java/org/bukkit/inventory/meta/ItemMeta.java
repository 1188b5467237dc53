// Stand-in for Bukkit's ItemMeta: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {
	
	private String displayName;
	private List<String> lore=new ArrayList<String>();
	
	public void setDisplayName(String displayName) {
		this.displayName=displayName;
	}
	
	public void setLore(List<String> lore) {
		this.lore=new ArrayList<String>(lore);
	}
	
	public String toString() {
		return "name=" + displayName + " lore=" + lore;
	}
	
}
