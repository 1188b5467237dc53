// Stand-in for Bukkit's JavaPlugin: a plug-in's main class, with its data folder plugins/<name>,
// the config.yml there and the commands that its plugin.yml declares.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	
	private Server server;
	private File configFile;
	private YamlConfiguration config;
	private final Map<String, PluginCommand> commands=new HashMap<String, PluginCommand>();
	
	/**
	 * Called by the stand-in server with the plugin.yml it read, once it has created this class.
	 */
	public void init(Server server, Map<String, Object> description) {
		this.server=server;
		configFile=new File("plugins/" + description.get("name") + "/config.yml");
		for(Object name:((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(name.toString(), new PluginCommand(name.toString()));
		}
	}
	
	public void onEnable() {
	}
	
	public Server getServer() {
		return server;
	}
	
	/**
	 * The command of that name from plugin.yml, else null.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}
	
	public YamlConfiguration getConfig() {
		if(config==null) reloadConfig();
		return config;
	}
	
	public void reloadConfig() {
		config=YamlConfiguration.loadConfiguration(configFile);
	}
	
	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies config.yml from the plug-in jar when the data folder has none.
	 */
	public void saveDefaultConfig() {
		if(configFile.exists()) return;
		configFile.getParentFile().mkdirs();
		try (InputStream in=getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
