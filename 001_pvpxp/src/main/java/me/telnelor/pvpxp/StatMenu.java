/*
 * Builds a nine-slot stats view of player t from the main config and opens it for viewer p, who
 * may be t. Values are read straight from players.<uuid>, so the caller must ensure the profile
 * exists first, as Commands does.
 */
package me.telnelor.pvpxp;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StatMenu {
	
	public void showStats(Player p, Player t) {
		
		// PlayerListener.onInvClick matches this title to cancel clicks, which keeps the menu
		// read-only.
		Inventory inv=Bukkit.createInventory(null, 9, "§9Stats");
		String tu=t.getUniqueId().toString();
		String name=t.getName();
		
		//player, level, xp, kills, deaths, killstreak
		
		int plevel=Main.plugin.getConfig().getInt("players." + tu + ".level");
		int pkills=Main.plugin.getConfig().getInt("players." + tu + ".kills");
		int pdeaths=Main.plugin.getConfig().getInt("players." + tu + ".deaths");
		int xp=Main.plugin.getConfig().getInt("players." + tu + ".xp");
		int pks=Main.plugin.getConfig().getInt("players." + tu + ".killstreak");
		
		// The shown next-level cost uses the same level × levelup-multiplier as the level-up loop;
		// e.g. level 3 with a multiplier of 20 shows XP: x/60.
		int xptolvl=Integer.valueOf(Main.plugin.yamlS.getString("levelup-multiplier"));
		
		ItemStack head=new ItemBuilder(Material.SKULL_ITEM).setSkullOwner(name).setName("§e" + name).toItemStack();
		ItemStack level=new ItemBuilder(Material.EXP_BOTTLE).setName("§aLevel " + plevel).setLore("§aXP: " + xp + "/" + (plevel*xptolvl)).toItemStack();
		ItemStack kills=new ItemBuilder(Material.WOOD_SWORD).setName("§cKills: " + pkills).toItemStack();
		ItemStack deaths=new ItemBuilder(Material.REDSTONE).setName("§cDeaths: " + pdeaths).toItemStack();
		ItemStack ks=new ItemBuilder(Material.DIAMOND).setName("§cKillstreak: " + pks).toItemStack();
		
		inv.setItem(0, head);
		inv.setItem(2, level);
		inv.setItem(4, kills);
		inv.setItem(6, deaths);
		inv.setItem(8, ks);
		
		p.openInventory(inv);
		
	}
	
}
