/*
 * Keeps per-player PvP records in the main config under players.<uuid> and updates them on each
 * player kill. onJoin and the command paths call createProfile so a record has name, xp, level,
 * kills, deaths and killstreak before it is read. onDeath resets the victim's streak and adds a
 * death, then raises the killer's kills and streak. It runs streak and level rewards from
 * commands.yml as console commands, adds xp scaled by any booster from permissions.yml, runs the
 * level-up loop and saves once at the end. onInvClick keeps the stats menu read-only by matching
 * its title.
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
	public void onInvClick(InventoryClickEvent e) {
		// Matches the exact title StatMenu gives its inventory, so a change to that title must be
		// mirrored here.
		if(e.getInventory().getName().equals("§9Stats")) {
			e.setCancelled(true);
		}
	}
	
	/**
	 * Static so Commands can call it without a listener instance; it writes and saves only when
	 * players.<uuid> is absent, leaving an existing record, including its stored name, untouched.
	 */
	public static void createProfile(Player p) {
		String pu = p.getUniqueId().toString();
		if(!(Main.plugin.getConfig().isSet("players." + pu))) {
			//if player name, xp, level, kills, deaths, killstreak do not exist, create them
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
	public void onJoin(PlayerJoinEvent e) {
		//when a player joins the server, check if it is a new user, if so, create a profile for him
		createProfile(e.getPlayer());
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		Entity en=p.getKiller();
		// getKiller is null for deaths not caused by a player, and instanceof is false for null,
		// so only PvP deaths are counted.
		if(en instanceof Player) {
			Player k=(Player) en;
			// Self-kills are ignored by comparing the two names.
			if(p.getName().equals(en.getName())) return;
			
			String ku = k.getUniqueId().toString();
			String pu = p.getUniqueId().toString();
			// Both profiles are ensured so the getInt reads below start from the stored defaults
			// rather than missing paths.
			createProfile(k);
			createProfile(p);
			//players exist
			//increase player's deaths by 1
			Main.plugin.getConfig().set("players." + pu + ".deaths", ((Main.plugin.getConfig().getInt("players." + pu + ".deaths"))+1));
			//remember the killstreak the player is losing
			int lostStreak=Main.plugin.getConfig().getInt("players." + pu + ".killstreak");
			//set player's killstreak to 0
			Main.plugin.getConfig().set("players." + pu + ".killstreak", 0);
			
			//increase killer kills +1
			Main.plugin.getConfig().set("players." + ku + ".kills", ((Main.plugin.getConfig().getInt("players." + ku + ".kills"))+1));
			//increase killer killstreak +1
			Main.plugin.getConfig().set("players." + ku + ".killstreak", ((Main.plugin.getConfig().getInt("players." + ku + ".killstreak"))+1));
			
			
			//check killstreak reward for the killer
			for(String keys:Main.plugin.yaml.getConfigurationSection("killstreak").getKeys(false)) {
				// The killer's new streak is read back as text and compared with each key, so a
				// reward fires only at that exact streak; e.g. key "5" runs when the streak goes
				// from 4 to 5 and not again at 6.
				if(keys.equals(Main.plugin.getConfig().getString("players." + ku + ".killstreak"))) {
					//running this killstreak
					List<String> list=(List<String>) Main.plugin.yaml.getList("killstreak." + keys);
					String[] stra=new String[list.size()];
					list.toArray(stra);
					for(int i=0;i<stra.length;i++) {
						// Commands are dispatched as the console sender, so they do not depend on
						// the killer's own permissions.
						Main.plugin.getServer().dispatchCommand(Main.plugin.getServer().getConsoleSender(), (stra[i].replaceAll("%player%", (k.getName()))));
					}
				}
			}
			
			String deathmsg=ChatColor.translateAlternateColorCodes('&', Main.plugin.yamlM.getString("death"));
			deathmsg=deathmsg.replaceAll("<KILLER>", en.getName());
			p.sendMessage(deathmsg);
			
			// Only a victim who had a streak above zero is told it was lost.
			if(lostStreak>0) {
				String streak=ChatColor.translateAlternateColorCodes('&', Main.plugin.yamlM.getString("killstreak-lost"));
				streak=streak.replaceAll("<KILLSTREAK>", lostStreak+"");
				streak=streak.replaceAll("<KILLER>", en.getName());
				p.sendMessage(streak);
				
			}
			
			
			int xp=Main.plugin.getConfig().getInt("players." + ku + ".xp");
			
			int addxp=Integer.valueOf(Main.plugin.yamlS.getString("xp-per-kill"));
			int xptolvl=Integer.valueOf(Main.plugin.yamlS.getString("levelup-multiplier"));
			// Booster keys are the multipliers themselves; if the killer holds several nodes, the
			// last matching key in iteration order wins. For example, xp-per-kill 5 with the
			// triplexp node gives 15.
			int booster=1;
			for(String keys:Main.plugin.yamlP.getConfigurationSection("boosters").getKeys(false)) {
				if(en.hasPermission(Main.plugin.yamlP.getString("boosters." + keys))) {
					booster=Integer.valueOf(keys);
				}
			}
			addxp=addxp*booster;
			Main.plugin.getConfig().set("players." + ku + ".xp", (xp+addxp));
			
			String killmsg=ChatColor.translateAlternateColorCodes('&', Main.plugin.yamlM.getString("killed-player"));
			killmsg=killmsg.replaceAll("<PLAYER>", p.getName());
			killmsg=killmsg.replaceAll("<XP>", addxp+"");
			en.sendMessage(killmsg);
			
			
			int nxp=Main.plugin.getConfig().getInt("players." + ku + ".xp");
			int lvl=Main.plugin.getConfig().getInt("players." + ku + ".level");
			//check level up
			
			while(nxp>=(lvl*xptolvl)) {
				// Each pass pays the current level's cost, level × levelup-multiplier, and raises
				// the level, so surplus xp can carry over several levels. With a multiplier of 20,
				// level 1 and 25 xp pays 20 and becomes level 2 with 5 xp. The next cost is 40, so
				// the loop stops.
				Main.plugin.getConfig().set("players." + ku + ".xp", (nxp-=(lvl*xptolvl)));
				Main.plugin.getConfig().set("players." + ku + ".level", (++lvl));
				
				//level up for killer
				k.sendMessage("§aYou are now level " + Main.plugin.getConfig().getInt("players." + ku + ".level") +"!" );
				k.playSound(k.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
				
				for(String keys:Main.plugin.yaml.getConfigurationSection("levelup").getKeys(false)) {
					// The same exact-text match as the streak rewards, checked against the level
					// just reached.
					if(keys.equals(Main.plugin.getConfig().getString("players." + ku + ".level"))) {
						//running the rewards for this level
						List<String> list=(List<String>) Main.plugin.yaml.getList("levelup." + keys);
						String[] stra=new String[list.size()];
						list.toArray(stra);
						for(int i=0;i<stra.length;i++) {
							Main.plugin.getServer().dispatchCommand(Main.plugin.getServer().getConsoleSender(), (stra[i].replaceAll("%player%", (k.getName()))));
						}
					}
				}
				
				//every-levelup
				
				List<String> list=(List<String>) Main.plugin.yaml.getList("every-levelup");
				// every-levelup commands run on each level gained, after any level-specific ones.
				String[] stra=new String[list.size()];
				list.toArray(stra);
				for(int i=0;i<stra.length;i++) {
					Main.plugin.getServer().dispatchCommand(Main.plugin.getServer().getConsoleSender(), (stra[i].replaceAll("%player%", (k.getName()))));
				}
			}
			//save the config
			
			Main.plugin.saveConfig();
			
			
		}
	}
	
}
