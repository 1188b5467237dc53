/*
 * Keeps PvP stats in the main config and applies kill rewards. A profile with zeroed counters and
 * level 1 is created on join, and again before each use, so reads never meet a missing player.
 * When a player kills another, the victim's deaths go up and their streak resets, while the
 * killer's kills and streak go up and streak commands run. The killer then gets xp scaled by a
 * booster and levels up for as long as enough xp remains. All changes for one death are saved
 * together at the end.
 */
package me.telnelor.pvpxp;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener{
	
	@EventHandler
	public void onInvClick(InventoryClickEvent e){
		// Clicks in any inventory with this title are cancelled, so its items cannot be taken or
		// moved.
		if(e.getInventory().getName().equals("§9Stats")){
			e.setCancelled(true);
		}
	}
	
	/**
	 * Static so Commands can call it; it does nothing when players.<uuid> already exists, so
	 * repeated calls leave existing stats unchanged.
	 */
	public static void createProfile(Player p){
		String pu = p.getUniqueId().toString();
		if(!(Main.plugin.getConfig().isSet("players." + pu))){
			Main.plugin.getConfig().set("players." + pu + ".name", p.getName());
			Main.plugin.getConfig().set("players." + pu + ".xp", 0);
			Main.plugin.getConfig().set("players." + pu + ".level", 1);
			Main.plugin.getConfig().set("players." + pu + ".kills", 0);
			Main.plugin.getConfig().set("players." + pu + ".deaths", 0);
			Main.plugin.getConfig().set("players." + pu + ".killstreak", 0);
			Main.plugin.saveConfig();
		}
	}
	
	@EventHandler	
	public void onJoin(PlayerJoinEvent e){
		createProfile(e.getPlayer());
	}
	
	@SuppressWarnings("unchecked")
	@EventHandler
	public void onDeath(PlayerDeathEvent e){
		Player p = e.getEntity();
		Entity en = p.getKiller();
		if(en instanceof Player){
			Player k = (Player)en;
			// A player who kills themselves changes no stats.
			if(p.getName().equals(en.getName())){
				return;
			}
			String ku = k.getUniqueId().toString();
			String pu = p.getUniqueId().toString();
			// Both profiles are ensured before any counter is read, so getInt sees stored values
			// and not defaults.
			createProfile(k);
			createProfile(p);
			// Adding deaths to killed player
			Main.plugin.getConfig().set("players." + pu + ".deaths", Main.plugin.getConfig().getInt("players." + pu + ".deaths") + 1);
			// Read before the reset, for the lost-streak message below.
			int lostStreak = Main.plugin.getConfig().getInt("players." + pu + ".killstreak");
			Main.plugin.getConfig().set("players." + pu + ".killstreak", 0);
			Main.plugin.getConfig().set("players." + ku + ".kills", Main.plugin.getConfig().getInt("players." + ku + ".kills") + 1);
			Main.plugin.getConfig().set("players." + ku + ".killstreak", Main.plugin.getConfig().getInt("players." + ku + ".killstreak") + 1);
			//Killstreak Commands
			for(String keys : Main.plugin.yaml.getConfigurationSection("killstreak").getKeys(false)){
				if(keys.equals(Main.plugin.getConfig().getString("players." + ku + ".killstreak"))){
					List<String> list = (List<String>) Main.plugin.yaml.getList("killstreak." + keys);
					String[] stra = new String[list.size()];
					list.toArray(stra);
					for(int i = 0; i < stra.length; i++){
						Main.plugin.getServer().dispatchCommand(Main.plugin.getServer().getConsoleSender(), stra[i].replaceAll("<PLAYER>", k.getName()));
					}
				}
			}
			// Death message
			String deathmsg = ChatColor.translateAlternateColorCodes('&', Main.plugin.yamlM.getString("death"));
			deathmsg = deathmsg.replaceAll("<KILLER>", en.getName());
			p.sendMessage(deathmsg);
			// Killstreak lost message
			if(lostStreak > 0){
				String streak = ChatColor.translateAlternateColorCodes('&', Main.plugin.yamlM.getString("killstreak-lost"));
				streak = streak.replaceAll("<KILLSTREAK>", lostStreak + "");
				streak = streak.replaceAll("<KILLER>", en.getName());
				p.sendMessage(streak);
			}
			// XP calculations and giving
			int xp = Main.plugin.getConfig().getInt("players." + ku + ".xp");
			int addxp = Integer.valueOf(Main.plugin.yamlS.getString("xp-per-kill"));
			int xptolvl = Integer.valueOf(Main.plugin.yamlS.getString("levelup-multiplier"));
			int booster = 1;
			// Each key whose permission the killer holds replaces the multiplier, so when several
			// match, the last key visited wins. With xp-per-kill 5 and the triple booster, the
			// killer gets 15.
			for(String keys : Main.plugin.yamlP.getConfigurationSection("boosters").getKeys(false)){
				if(en.hasPermission(Main.plugin.yamlP.getString("boosters." + keys))){
					booster = Integer.valueOf(keys);
				}
			}
			addxp = addxp * booster;
			// Held in memory until the save at the end, like the other counter changes.
			Main.plugin.getConfig().set("players." + ku + ".xp", xp + addxp);
			// Kill message
			String killmsg = ChatColor.translateAlternateColorCodes('&', Main.plugin.yamlM.getString("killed-player"));
			killmsg = killmsg.replaceAll("<PLAYER>", p.getName());
			killmsg = killmsg.replaceAll("<XP>", addxp + "");
			en.sendMessage(killmsg);
			//Level up message
			int nxp = Main.plugin.getConfig().getInt("players." + ku + ".xp");
			int lvl = Main.plugin.getConfig().getInt("players." + ku + ".level");
			// One kill can raise several levels. With level 1, multiplier 20 and 70 xp: level 2
			// with 50 xp, then level 3 with 10 xp.
			while(nxp >= lvl*xptolvl){
				//XP MESSAGE
				String lvlup = ChatColor.translateAlternateColorCodes('&', Main.plugin.yamlM.getString("levelup"));
				// The announced level is lvl + 1 because lvl is only raised two lines below.
				lvlup = lvlup.replaceAll("<LEVEL>", (lvl + 1) + "");
				// The compound subtraction updates the local copy and stores it in one step, so
				// the loop condition sees the remaining xp.
				Main.plugin.getConfig().set("players." + ku + ".xp", nxp -= lvl*xptolvl);
				Main.plugin.getConfig().set("players." + ku + ".level", ++lvl);
				k.sendMessage(lvlup);
				k.playSound(k.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
				for(String keys : Main.plugin.yaml.getConfigurationSection("levelup").getKeys(false)){
					// Compares the keys as text with the level just stored.
					if(keys.equals(Main.plugin.getConfig().getString("players." + ku + ".level"))){
						List<String> list = (List<String>) Main.plugin.yaml.getList("levelup." + keys);
						String[] stra = new String[list.size()];
						list.toArray(stra);
						for(int i = 0; i < stra.length; i++){
							Main.plugin.getServer().dispatchCommand(Main.plugin.getServer().getConsoleSender(), stra[i].replaceAll("<PLAYER>", k.getName()));
						}
					}
				}
				List<String> list = (List<String>) Main.plugin.yaml.getList("every-levelup");
				String[] stra = new String[list.size()];
				list.toArray(stra);
				for(int i = 0; i < stra.length; i++){
					Main.plugin.getServer().dispatchCommand(Main.plugin.getServer().getConsoleSender(), stra[i].replaceAll("<PLAYER>", k.getName()));
				}
			}
			// One save writes every change made for this death.
			Main.plugin.saveConfig();
		}
	}
	
}
