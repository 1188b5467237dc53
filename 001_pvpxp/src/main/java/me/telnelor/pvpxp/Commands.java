/*
 * Handles the two commands that Main registers against one Commands instance, branching on the
 * command name rather than the label used. /stats opens the StatMenu inventory for the sender or
 * for a named online player. It creates that player's profile first so the stats it reads back
 * exist. /pvpxp prints help, reloads the YAML files in place, or adds xp to an online player's
 * record in the main config. Permission node names are looked up in permissions.yml on each call,
 * so they follow the last reload.
 */
package me.telnelor.pvpxp;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor{
	
	StatMenu sm=new StatMenu();
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("stats")) {
			if(sender instanceof Player) {
				Player p=(Player) sender;
				if(args.length==0) {
					if(p.hasPermission(Main.plugin.yamlP.getString("permissions.stats"))) {
						
						// createProfile writes defaults only when the player's section is absent,
						// so the isSet check that follows passes once it has run.
						PlayerListener.createProfile(p);
						if(Main.plugin.getConfig().isSet("players." + p.getUniqueId().toString())) {
							
							sm.showStats(p,p);
							
						}
						
					}else {
						p.sendMessage("§cYou cannot view your stats");
					}
				}
				if(args.length>0) {
					if(p.hasPermission(Main.plugin.yamlP.getString("permissions.others_stats"))) {

						
						// Bukkit.getPlayer finds only online players, so an offline player's stats
						// cannot be viewed even though the record stays in the config.
						Player t=Bukkit.getPlayer(args[0]);
						if(t==null) {
							p.sendMessage("§cPlayer not found");
						}else {
							PlayerListener.createProfile(t);
							if(Main.plugin.getConfig().isSet("players." + t.getUniqueId().toString())) {
								
								sm.showStats(p,t);
								
							}
							
						}
						
						
					}else {
						p.sendMessage("§cYou are not permitted to see others' stats");
					}
				}
				
				
			}else {
				sender.sendMessage("You need to be a player to see stats");
				
			}
		}else if(cmd.getName().equalsIgnoreCase("pvpxp")) {
			//command is pvpxp
			
			if(args.length==0) {
				//no arguments, show help menu
				sender.sendMessage("§8{ §7§m-----§6 PVP§7XP §7§m-----§8 }");
				sender.sendMessage("§6/stats §7[player] - Check your's or another player's stats");
				sender.sendMessage("§6/pvpxp reload §7- Reload all configs");
				sender.sendMessage("§6/pvpxp xp add <player> <amount> §7- Give someone xp");
				return true;
			}
			if(args.length>=1) {
				//enough arguments
				if(args[0].equalsIgnoreCase("reload")) {
					
					if(sender.hasPermission(Main.plugin.yamlP.getString("permissions.reload"))) {
						// Reloads config.yml, which holds the player records, and rebuilds the
						// four side YAML objects from their files. Other classes read these fields
						// through Main.plugin on every use, so the new values apply from the next
						// event or command.
						Main.plugin.reloadConfig();
						Main.plugin.yaml=YamlConfiguration.loadConfiguration(Main.plugin.f);
						Main.plugin.yamlP=YamlConfiguration.loadConfiguration(Main.plugin.fp);
						Main.plugin.yamlS=YamlConfiguration.loadConfiguration(Main.plugin.fs);
						Main.plugin.yamlM=YamlConfiguration.loadConfiguration(Main.plugin.fm);
						
						sender.sendMessage("§aConfigs reloaded");
					}else {
						sender.sendMessage("§cYou are not permitted to do that");
					}
				}else if(args[0].equalsIgnoreCase("xp")) {
					if(sender.hasPermission(Main.plugin.yamlP.getString("permissions.addxp"))) {
						// The full form is xp add <player> <amount>, which needs at least four
						// arguments.
						if(args.length<4) sender.sendMessage("§cInvalid arguments");
						else {
							if(args[1].equalsIgnoreCase("add")) {
								if(args.length>=4) {
									
									Player p=Bukkit.getPlayer(args[2]);
									if(p==null) {
										sender.sendMessage("§cPlayer not found");
										return true;
									}
									String pu = p.getUniqueId().toString();
									// getInt yields 0 for a missing path; e.g. 15 stored plus an
									// amount of 10 stores 25.
									int xp = Main.plugin.getConfig().getInt("players." + pu + ".xp");
									int add = Integer.valueOf(args[3]);
									// Only xp is written and the level is not recomputed here; the
									// level-up loop in PlayerListener.onDeath applies it when this
									// player next kills someone.
									Main.plugin.getConfig().set("players." + pu + ".xp", (xp+add));
									Main.plugin.saveConfig();
									
									sender.sendMessage("§a" + add + " XP has been added to " + p.getName());
									
								}
							}else {
								sender.sendMessage("§cInvalid arguments");
							}
						}
					}else {
						sender.sendMessage("§cYou are not permitted to do that");
					}
				}else {
					sender.sendMessage("§cInvalid sub-command");
				}
				
				
			}
			
		}
		// Every path returns true, so Bukkit never falls back to printing the command's usage
		// text.
		return true;
	}
	
}
