/*
 * Plugin entry point: it holds the shared listener and command executor and exposes itself through
 * the static plugin field. It also owns the four side YAML files under plugins/PvPXP. The YAML
 * objects are loaded when the plugin object is constructed, before onEnable runs. onEnable then
 * fills defaults into any of those files that does not yet exist and saves all four, so later
 * reads by Commands, PlayerListener and StatMenu find their keys. Player records live in the
 * default config, not in these files.
 */
package me.telnelor.pvpxp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	/**
	 * Set in onEnable; the other classes reach every config through it, so none of their handlers
	 * may run before onEnable.
	 */
	public static Main plugin;
	public PlayerListener pl=new PlayerListener();
	public Commands cs=new Commands();
	
	File f=new File("plugins/PvPXP/commands.yml");
	/**
	 * A missing file loads as an empty configuration, which onEnable then fills with defaults.
	 */
	YamlConfiguration yaml=YamlConfiguration.loadConfiguration(f);
	
	File fp=new File("plugins/PvPXP/permissions.yml");
	YamlConfiguration yamlP=YamlConfiguration.loadConfiguration(fp);
	
	File fs=new File("plugins/PvPXP/settings.yml");
	YamlConfiguration yamlS=YamlConfiguration.loadConfiguration(fs);
	
	File fm=new File("plugins/PvPXP/messages.yml");
	YamlConfiguration yamlM=YamlConfiguration.loadConfiguration(fm);
	
	
	public void onEnable() {
		// Assigned before the executors and listener are registered, since their handlers
		// dereference Main.plugin.
		plugin=this;
		getCommand("stats").setExecutor(cs);
		getCommand("pvpxp").setExecutor(cs);
		
		getServer().getPluginManager().registerEvents(pl, this);
		saveDefaultConfig();
		
		// Defaults are written only when a file is missing; an existing file is kept as it is,
		// even if some keys are absent.
		if(!fp.exists()) {
			//permissions.yml does not exist
			yamlP.createSection("permissions");
			yamlP.createSection("permissions.stats");
			yamlP.set("permissions.stats", "pvpxp.stats");
			yamlP.createSection("permissions.others_stats");
			yamlP.set("permissions.others_stats", "pvpxp.stats.others");
			yamlP.createSection("permissions.reload");
			yamlP.set("permissions.reload", "pvpxp.reload");
			yamlP.createSection("permissions.addxp");
			yamlP.set("permissions.addxp", "pvpxp.addxp");
			yamlP.createSection("boosters");
			yamlP.createSection("boosters.2");
			yamlP.set("boosters.2", "pvpxp.boosters.doublexp");
			yamlP.createSection("boosters.3");
			yamlP.set("boosters.3", "pvpxp.boosters.triplexp");
		}
		
		if(!f.exists()) {
			// Keys under killstreak and levelup are exact streak or level numbers as text, each
			// mapped to console commands in which %player% becomes the killer's name.
			yaml.createSection("killstreak");
			yaml.createSection("killstreak.5");
			yaml.createSection("killstreak.10");
			List<String> values=new ArrayList<String>();
			values.add("broadcast %player% has reached a 5 killstreak!");
			yaml.set("killstreak.5", values);
			values=new ArrayList<String>();
			values.add("broadcast %player% is going crazy with a 10 killstreak!");
			values.add("give %player% emerald 1");
			yaml.set("killstreak.10", values);
			
			yaml.createSection("every-levelup");
			
			yaml.createSection("levelup");
			yaml.createSection("levelup.5");
			yaml.createSection("levelup.10");
			values=new ArrayList<String>();
			values.add("broadcast %player% has reached a level 5!");
			yaml.set("levelup.5", values);
			values=new ArrayList<String>();
			values.add("broadcast %player% is now level 10!");
			yaml.set("levelup.10", values);
			
			values=new ArrayList<String>();
			values.add("give %player% diamond 1");
			yaml.set("every-levelup", values);
			
			
		}
		// Stored as strings; readers parse them with Integer.valueOf, so the value must stay a
		// plain integer.
		if(!fs.exists()) {
			yamlS.createSection("xp-per-kill");
			yamlS.set("xp-per-kill", "5");
			yamlS.createSection("levelup-multiplier");
			yamlS.set("levelup-multiplier", "20");
		}
		
		if(!fm.exists()) {
			yamlM.createSection("killed-player");
			yamlM.set("killed-player", "&7You killed &e<PLAYER> &7and got &e<XP> &7XP");
			
			yamlM.createSection("killstreak-lost");
			yamlM.set("killstreak-lost", "&7You lost your killstreak of &e<KILLSTREAK> &7from &e<KILLER>");
			
			yamlM.createSection("death");
			yamlM.set("death", "&e<KILLER> &7killed you, &e+1 &7death");
		}
		
		// All four are saved, including files that already existed, so each one is on disk for the
		// reload command to read.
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
