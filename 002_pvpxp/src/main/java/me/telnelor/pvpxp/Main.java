/*
 * Plugin entry point: stores itself in the static plugin field that the command and listener
 * classes read, then wires both to the server and prepares the config files. Player data lives in
 * the standard config.yml under players.<uuid>. Four side files in plugins/PvPXP hold console
 * commands, permission nodes, numeric settings and chat messages. On enable, each side file that
 * does not exist yet gets default content, and then all four are written to disk.
 */
package me.telnelor.pvpxp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Set in onEnable; Commands and PlayerListener reach all config state through this field.
	 */
	public static Main plugin;
	public PlayerListener pl = new PlayerListener();
	public Commands cs = new Commands();
	
	File f = new File("plugins/PvPXP/commands.yml");
	/**
	 * Loaded when the instance is built, before onEnable; a missing file gives an empty
	 * configuration that makeConfigs then fills.
	 */
	YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
	File fp = new File("plugins/PvPXP/permissions.yml");
	YamlConfiguration yamlP = YamlConfiguration.loadConfiguration(fp);
	File fs = new File("plugins/PvPXP/settings.yml");
	YamlConfiguration yamlS = YamlConfiguration.loadConfiguration(fs);
	File fm = new File("plugins/PvPXP/messages.yml");
	YamlConfiguration yamlM = YamlConfiguration.loadConfiguration(fm);
	
	public void onEnable(){
		plugin = this;
		getCommand("stats").setExecutor(cs);
		getCommand("pvpxp").setExecutor(cs);
		getServer().getPluginManager().registerEvents(pl, this);
		// Copies the bundled config.yml only if none exists, so stored players are kept.
		saveDefaultConfig();
		makeConfigs();
	}
	
	public void makeConfigs(){
		// Defaults are written only for files absent on disk, so edited files keep their values.
		if(!fp.exists()){
			yamlP.createSection("permissions");
			yamlP.createSection("permissions.stats");
			yamlP.set("permissions.stats", "pvpxp.stats");
			yamlP.createSection("permissions.others_stats");
			yamlP.set("permissions.others_stats", "pvpxp.stats.others");
			yamlP.createSection("permissions.reload");
			yamlP.set("permissions.reload", "pvpxp.reload");
			yamlP.createSection("permissions.addxp");
			yamlP.set("permissions.addxp", "pvpxp.addxp");
			// Each booster key is an xp multiplier and its value is the permission that grants it;
			// PlayerListener parses the key as an integer.
			yamlP.createSection("boosters");
			yamlP.createSection("boosters.2");
			yamlP.set("boosters.2", "pvpxp.boosters.doublexp");
			yamlP.createSection("boosters.3");
			yamlP.set("boosters.3", "pvpxp.boosters.triplexp");
		}
		if(!f.exists()){
			// Killstreak and levelup keys are compared as text with a player's current streak or
			// level; each value is a list of console commands with <PLAYER> substituted.
			yaml.createSection("killstreak");
			yaml.createSection("killstreak.5");
			yaml.createSection("killstreak.10");
			List<String> killstreak5 = new ArrayList<String>();
			killstreak5.add("broadcast <PLAYER> has reached a 5 killstreak!");
			yaml.set("killstreak.5", killstreak5);
			List<String> killstreak10 = new ArrayList<String>();
			killstreak10.add("broadcast <PLAYER> is going crazy with a 10 killstreak!");
			killstreak10.add("give <PLAYER> emerald 1");
			yaml.set("killstreak.10", killstreak10);
			yaml.createSection("every-levelup");
			yaml.createSection("levelup");
			yaml.createSection("levelup.5");
			yaml.createSection("levelup.10");
			List<String> level5 = new ArrayList<String>();
			level5.add("broadcast <PLAYER> has reached level 5!");
			yaml.set("levelup.5", level5);
			List<String> level10 = new ArrayList<String>();
			level10.add("broadcast <PLAYER> is now level 10!");
			yaml.set("levelup.10", level10);
			List<String> everyLevelup = new ArrayList<String>();
			everyLevelup.add("give <PLAYER> diamond 1");
			yaml.set("every-levelup", everyLevelup);
		}
		if(!fs.exists()){
			yamlS.createSection("xp-per-kill");
			// Numbers are stored as strings; readers fetch them with getString and parse them with
			// Integer.valueOf.
			yamlS.set("xp-per-kill", "5");
			yamlS.createSection("levelup-multiplier");
			yamlS.set("levelup-multiplier", "20");
		}
		if(!fm.exists()){
			yamlM.createSection("killed-player");
			yamlM.set("killed-player", "&7You killed &e<PLAYER> &7and got &e<XP> &7XP");
			yamlM.createSection("killstreak-lost"); 
			yamlM.set("killstreak-lost", "&7You lost your killstreak of &e<KILLSTREAK> &7from &e<KILLER>");
			yamlM.createSection("death");
			yamlM.set("death", "&e<KILLER> &7killed you, &e+1 &7death");
			yamlM.createSection("levelup");
			yamlM.set("levelup", "&7Level up! You are now level &e<LEVEL>");
		}
		// All four files are saved, including those that already existed, which rewrites them from
		// what was loaded.
		try {
			yaml.save(f);
			yamlP.save(fp);
			yamlS.save(fs);
			yamlM.save(fm);
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
}
