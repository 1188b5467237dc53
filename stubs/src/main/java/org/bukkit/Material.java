// Stand-in for Bukkit's Material: the item types that the stats menu shows.
package org.bukkit;

public enum Material {
	SKULL_ITEM, EXP_BOTTLE, WOOD_SWORD, REDSTONE, DIAMOND
}
