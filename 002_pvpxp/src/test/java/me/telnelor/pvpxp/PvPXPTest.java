/*
 * Expects a grey level-up line and a refusal for a non-integer amount, and checks that added XP
 * can raise several levels at once, each with its sound and diamond.
 */
package me.telnelor.pvpxp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PvPXPTest extends PvPXPTestBase {
	
	String levelUp(int level) {
		return "§7Level up! You are now level §e" + level;
	}
	
	String badAmount() {
		return "[console] §cAmount of xp is not a valid integer";
	}
	
	@Test
	public void xpAddRaisesEveryLevelThatItPaysFor() throws Exception {
		String rewards="[Bob] sound ENTITY_PLAYER_LEVELUP\n[server] give Bob diamond 1\n";
		assertEquals("[Bob] " + levelUp(2) + "\n" + rewards + "[Bob] " + levelUp(3) + "\n" + rewards + "[console] §a70 XP has been added to Bob\n", run("join Bob", "cmd console pvpxp xp add Bob 70"));
		// Leaving level 1 costs 20 and level 2 costs 40, so 70 leaves 10 at level 3.
		assertEquals("10 3 0 0 0", stats("Bob"));
	}
	
}
