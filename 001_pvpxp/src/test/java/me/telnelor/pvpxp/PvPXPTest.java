/*
 * Expects a green level-up line and lets a non-integer amount escape as a NumberFormatException,
 * which the server prints; adding 70 XP here raises no level.
 */
package me.telnelor.pvpxp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PvPXPTest extends PvPXPTestBase {
	
	String levelUp(int level) {
		return "§aYou are now level " + level + "!";
	}
	
	String badAmount() {
		return "[server] error: java.lang.NumberFormatException: For input string: \"five\"";
	}
	
	@Test
	public void xpAddAddsXpWithoutLevelUp() throws Exception {
		assertEquals("[console] §a70 XP has been added to Bob\n", run("join Bob", "cmd console pvpxp xp add Bob 70"));
		assertEquals("70 1 0 0 0", stats("Bob"));
	}
	
}
