// Stand-in for Bukkit's ItemStack: a material, its durability and its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
	
	private final Material type;
	private short durability;
	private ItemMeta meta;
	
	public ItemStack(Material type) {
		this.type=type;
	}
	
	public void setDurability(short durability) {
		this.durability=durability;
	}
	
	/**
	 * A SkullMeta for a skull.
	 */
	public ItemMeta getItemMeta() {
		if(meta==null) meta=type==Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
		return meta;
	}
	
	public void setItemMeta(ItemMeta meta) {
		this.meta=meta;
	}
	
	/**
	 * As the console shows it, e.g. "SKULL_ITEM:3 name=§eBob lore=[] owner=Bob".
	 */
	public String toString() {
		return type + (durability!=0 ? ":" + durability : "") + (meta!=null ? " " + meta : "");
	}
	
}
