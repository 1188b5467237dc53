// Stand-in for Bukkit's CommandSender: the console or a player.
package org.bukkit.command;

public interface CommandSender {
	
	String getName();
	
	/**
	 * Printed on the console as "[NAME] message".
	 */
	void sendMessage(String message);
	
	boolean hasPermission(String node);
	
}
