/*
 * Handles the /stats and /pvpxp commands, which Main routes here through one shared executor
 * instance. /stats first makes sure a profile exists under players.<uuid> in the main config, then
 * passes the viewer and the target to StatMenu. /pvpxp reload rereads config.yml and the four YAML
 * files held on Main.plugin. /pvpxp xp add raises a player's xp, then applies the same level-up
 * rules as a kill: a message, a sound and console commands from commands.yml. Permission node
 * names are looked up in permissions.yml on every call, so a reload changes them at once.
 */
package me.telnelor.pvpxp;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor{
	
	/**
	 * Shared by every /stats call.
	 */
	StatMenu sm = new StatMenu();

	@SuppressWarnings("unchecked")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("stats")){
			if(sender instanceof Player){
				Player p = (Player)sender;
				if(args.length == 0){
					if(p.hasPermission(Main.plugin.yamlP.getString("permissions.stats"))){
						// createProfile writes defaults when players.<uuid> is absent, so the
						// isSet check that follows also holds for a first-time viewer.
						PlayerListener.createProfile(p);
						if(Main.plugin.getConfig().isSet("players." + p.getUniqueId().toString())){
							sm.showStats(p, p);
						}
					}else{
						p.sendMessage("§cYou cannot view your stats");
					}
				}
				// The two branches are not linked by else, but args.length is either 0 or
				// positive, so exactly one runs; only args[0] is read and any extra arguments are
				// ignored.
				if(args.length > 0){
					if(p.hasPermission(Main.plugin.yamlP.getString("permissions.others_stats"))){
						@SuppressWarnings("deprecation")
						Player t = Bukkit.getPlayer(args[0]);
						if(t == null){
							p.sendMessage("§cPlayer not found");
						}else{
							PlayerListener.createProfile(t);
							if(Main.plugin.getConfig().isSet("players." + t.getUniqueId().toString())){
								sm.showStats(p, t);
							}
						}
					}else{
						p.sendMessage("§cYou are not permitted to see others' stats");
					}
				}
			}else{
				sender.sendMessage("You need to be a player to see stats");
			}
		}else if(cmd.getName().equalsIgnoreCase("pvpxp")){
			if(args.length == 0){
				sender.sendMessage("§8{ §7§m-----§6 PVP§7XP §7§m-----§8 }");
				sender.sendMessage("§6/stats §7[player] - Check your's or another player's stats");
				sender.sendMessage("§6/pvpxp reload §7- Reload all configs");
				sender.sendMessage("§6/pvpxp xp add <player> <amount> §7- Give someone xp");
				return true;
			}
			if(args.length >= 1){
				if(args[0].equalsIgnoreCase("reload")){
					if(sender.hasPermission(Main.plugin.yamlP.getString("permissions.reload"))){
						Main.plugin.reloadConfig();
						// reloadConfig only covers config.yml, so the four side files are reloaded
						// by reassigning the fields Main created.
						Main.plugin.yaml = YamlConfiguration.loadConfiguration(Main.plugin.f);
						Main.plugin.yamlP = YamlConfiguration.loadConfiguration(Main.plugin.fp);
						Main.plugin.yamlS = YamlConfiguration.loadConfiguration(Main.plugin.fs);
						Main.plugin.yamlM = YamlConfiguration.loadConfiguration(Main.plugin.fm);
						sender.sendMessage("§aConfigs reloaded");
					}else{
						sender.sendMessage("§cYou are not permitted to do that");
					}
				}else if(args[0].equalsIgnoreCase("xp")){
					if(sender.hasPermission(Main.plugin.yamlP.getString("permissions.addxp"))){
						// Needs xp, add, a name and an amount, which is four arguments in all.
						if(args.length < 4){
							sender.sendMessage("§cInvalid arguments");
						}else{
							if(args[1].equalsIgnoreCase("add")){
								if(args.length >= 4){
									@SuppressWarnings("deprecation")
									Player p = Bukkit.getPlayer(args[2]);
									if(p == null){
										sender.sendMessage("§cPlayer not found");
										return true;
									}
									String pu = p.getUniqueId().toString();
									// getInt yields 0 for a missing path. This player is not
									// passed through createProfile first.
									int xp = Main.plugin.getConfig().getInt("players." + pu + ".xp");
									int add = 0;
									
									try{
										// Negative amounts parse too and lower the stored xp; the
										// loop below never lowers a level.
										add = Integer.valueOf(args[3]);
									}catch(NumberFormatException ex){
										sender.sendMessage("§cAmount of xp is not a valid integer");
										return true;
									}
									
									Main.plugin.getConfig().set("players." + pu + ".xp", xp + add);
									Main.plugin.saveConfig();
									// The multiplier is stored as text in settings.yml, so it is
									// parsed here.
									int multiplier = Integer.valueOf(Main.plugin.yamlS.getString("levelup-multiplier"));
									int cxp = Main.plugin.getConfig().getInt("players." + pu + ".xp");
									int lvl = Main.plugin.getConfig().getInt("players." + pu + ".level");
									// Level n needs n times the multiplier. With level 1,
									// multiplier 20 and 45 xp after adding, 20 is spent to reach
									// level 2, leaving 25, which is under the 40 needed for level
									// 3.
									int xpneeded = lvl * multiplier;
									if(cxp >= xpneeded){
										while(cxp >= xpneeded){
											lvl++;
											//XP MESSAGE
											String lvlup = ChatColor.translateAlternateColorCodes('&', Main.plugin.yamlM.getString("levelup"));
											lvlup = lvlup.replaceAll("<LEVEL>", "" + lvl);
											cxp = cxp - xpneeded;
											Main.plugin.getConfig().set("players." + pu + ".xp", cxp);
											Main.plugin.getConfig().set("players." + pu + ".level", lvl);
											p.sendMessage(lvlup);
											p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
											// Runs the commands listed under levelup.<n> when key
											// n matches the new level as text; each runs as the
											// console with <PLAYER> replaced by the player's name.
											for(String keys : Main.plugin.yaml.getConfigurationSection("levelup").getKeys(false)){
												if(keys.equals(Main.plugin.getConfig().getString("players." + pu + ".level"))){
													List<String> list = (List<String>) Main.plugin.yaml.getList("levelup." + keys);
													String[] stra = new String[list.size()];
													list.toArray(stra);
													for(int i = 0; i < stra.length; i++){
														Main.plugin.getServer().dispatchCommand(Main.plugin.getServer().getConsoleSender(), stra[i].replaceAll("<PLAYER>", p.getName()));
													}
												}
											}
											// every-levelup commands run once for each level
											// gained, so a jump of two levels runs them twice.
											List<String> list = (List<String>) Main.plugin.yaml.getList("every-levelup");
											String[] stra = new String[list.size()];
											list.toArray(stra);
											for(int i = 0; i < stra.length; i++){
												Main.plugin.getServer().dispatchCommand(Main.plugin.getServer().getConsoleSender(), stra[i].replaceAll("<PLAYER>", p.getName()));
											}
											// The next level needs more xp
											xpneeded = lvl * multiplier;
										}
									}
									sender.sendMessage("§a" + add + " XP has been added to " + p.getName());
									// The earlier save ran before the loop, so this one writes the
									// level and xp changes made inside it.
									Main.plugin.saveConfig();
								}
							}else{
								sender.sendMessage("§cInvalid arguments");
							}
						}
					}else{
						sender.sendMessage("§cYou are not permitted to do that");
					}
				}else{
					sender.sendMessage("§cInvalid sub-command");
				}
			}
		}
		return true;
	}
	
}
