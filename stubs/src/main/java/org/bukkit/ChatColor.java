// Stand-in for Bukkit's ChatColor: only the colour code translation.
package org.bukkit;

public final class ChatColor {
	
	/**
	 * Turns altColorChar before a colour or format code into §, e.g. "&7" into "§7".
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] c=text.toCharArray();
		for(int i=0;i<c.length-1;i++) {
			if(c[i]==altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(c[i+1])>=0) {
				c[i]='§';
				c[i+1]=Character.toLowerCase(c[i+1]);
			}
		}
		return new String(c);
	}
	
}
