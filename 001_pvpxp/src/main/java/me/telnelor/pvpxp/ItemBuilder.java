package me.telnelor.pvpxp;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds the items of the stats menu one setting at a time.
 */
public class ItemBuilder {
	
	private ItemStack is;
	
	public ItemBuilder(Material m) {
		is=new ItemStack(m);
	}
	
	/**
	 * Makes the skull a player's head (durability 3) with that player's skin.
	 */
	public ItemBuilder setSkullOwner(String owner) {
		SkullMeta meta=(SkullMeta) is.getItemMeta();
		meta.setOwner(owner);
		is.setItemMeta(meta);
		is.setDurability((short) 3);
		return this;
	}
	
	public ItemBuilder setName(String name) {
		ItemMeta meta=is.getItemMeta();
		meta.setDisplayName(name);
		is.setItemMeta(meta);
		return this;
	}
	
	public ItemBuilder setLore(String... lore) {
		ItemMeta meta=is.getItemMeta();
		meta.setLore(Arrays.asList(lore));
		is.setItemMeta(meta);
		return this;
	}
	
	public ItemStack toItemStack() {
		return is;
	}
	
}
