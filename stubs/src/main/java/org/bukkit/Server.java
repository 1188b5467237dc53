// Stand-in for the Bukkit server and the host program around it: it loads one plug-in jar,
// creates and enables the main class that its plugin.yml names, then reads console lines (listed
// in README.md) until the end of input. Not the Minecraft server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	/** Online players by their name in lower case. */
	final Map<String, Player> players=new HashMap<String, Player>();
	private final PluginManager pluginManager=new PluginManager();
	private final JavaPlugin plugin;
	/** Holds every permission. */
	private final CommandSender console=new CommandSender() {
		public String getName() {
			return "console";
		}
		
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}
		
		public boolean hasPermission(String node) {
			return true;
		}
	};
	
	/**
	 * java -jar bukkit-stand-in.jar PLUGIN_JAR, run from the server folder.
	 */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		ClassLoader loader=new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()});
		new Server(loader).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}
	
	/**
	 * Enables the plug-in whose plugin.yml the loader holds.
	 */
	public Server(ClassLoader loader) throws Exception {
		Bukkit.server=this;
		Map<String, Object> description=new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin=(JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public CommandSender getConsoleSender() {
		return console;
	}
	
	/**
	 * Runs a plug-in command through its executor. A command that no plug-in declares is printed
	 * as the server runs it.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words=line.split(" ");
		PluginCommand command=plugin.getCommand(words[0]);
		if(command==null) {
			System.out.println("[server] " + line);
			return true;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
	
	/**
	 * Carries out each console line. An exception from a line, a command or a handler is printed
	 * and the next line is read.
	 */
	public void run(BufferedReader in) throws IOException {
		for(String line;(line=in.readLine())!=null;) {
			String[] w=line.trim().split(" ", 3);
			try {
				if(w[0].equals("join")) {
					Player p=players.get(w[1].toLowerCase(Locale.ROOT));
					if(p==null) {
						p=new Player(w[1]);
						players.put(w[1].toLowerCase(Locale.ROOT), p);
					}
					pluginManager.callEvent(new PlayerJoinEvent(p));
				}else if(w[0].equals("perm")) {
					online(w[1]).permissions.add(w[2]);
				}else if(w[0].equals("kill") || w[0].equals("die")) {
					// "kill KILLER VICTIM" or "die NAME": the victim is the last word.
					Player p=online(w[w.length-1]);
					p.killer=w[0].equals("kill") ? online(w[1]) : null;
					pluginManager.callEvent(new PlayerDeathEvent(p));
				}else if(w[0].equals("click")) {
					Player p=online(w[1]);
					InventoryClickEvent e=new InventoryClickEvent(p.openedInventory!=null ? p.openedInventory : new Inventory(36, "Inventory"));
					pluginManager.callEvent(e);
					p.sendMessage("click " + (e.isCancelled() ? "cancelled" : "allowed"));
				}else if(w[0].equals("cmd")) {
					dispatchCommand(w[1].equals("console") ? console : online(w[1]), w[2]);
				}else {
					System.out.println("[server] unknown line: " + line);
				}
			} catch (Exception e) {
				System.out.println("[server] error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
			}
		}
	}
	
	private Player online(String name) {
		Player p=Bukkit.getPlayer(name);
		if(p==null) throw new IllegalArgumentException(name + " is not online");
		return p;
	}
	
}
