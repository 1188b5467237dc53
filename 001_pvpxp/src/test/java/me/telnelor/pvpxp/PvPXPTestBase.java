/*
 * Shared JUnit tests that drive the plug-in through the server's console lines and assert on what
 * it prints and on the YAML files it leaves in plugins/PvPXP. JUnit makes a new instance for each
 * test, so server starts null and the first run builds it, enabling the plug-in against a folder
 * that clean has just emptied. run captures System.out while the lines execute, since players, the
 * console and the server all print there. stats reads config.yml back from disk, so it checks what
 * the plug-in saved rather than what it holds in memory. Subclasses supply the two texts that
 * differ, levelUp and badAmount.
 */
package me.telnelor.pvpxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests of what both versions do alike, run through the stand-in server as its console drives
 * it. 002 compiles this file from here; each version's PvPXPTest adds what differs.
 */
public abstract class PvPXPTestBase {
	
	File dir=new File("plugins/PvPXP");
	Server server;
	
	/**
	 * The level-up message of this version.
	 */
	abstract String levelUp(int level);
	
	/**
	 * What this version prints for "/pvpxp xp add" with an amount that is no integer.
	 */
	abstract String badAmount();
	
	@Before
	public void clean() {
		dir.mkdirs();
		// Each test starts from an empty data folder, so enabling writes fresh default files and
		// no profile or setting carries over from an earlier test.
		for(File f:dir.listFiles()) f.delete();
	}
	
	/**
	 * Starts the server on the first call, then feeds it the console lines and returns what it
	 * printed.
	 */
	String run(String... lines) throws Exception {
		// Later runs in the same test reuse this server, so its online players and granted
		// permissions persist between calls.
		if(server==null) server=new Server(getClass().getClassLoader());
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		PrintStream console=System.out;
		// The buffer is decoded as UTF-8 below, which keeps the § colour codes intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// With no lines the reader is at its end at once, so run() only starts the server.
			server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			// Restored even when run throws, so a failing test does not keep capturing later
			// output.
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}
	
	/**
	 * An online player's "xp level kills deaths killstreak" as config.yml holds them on disk.
	 */
	String stats(String name) {
		YamlConfiguration config=YamlConfiguration.loadConfiguration(new File(dir, "config.yml"));
		// Bukkit.getPlayer gives null for a name that is not online, so the player must have
		// joined; profiles are keyed by the UUID derived from the name.
		String path="players." + Bukkit.getPlayer(name).getUniqueId() + ".";
		String stats="";
		for(String key:new String[] {"xp", "level", "kills", "deaths", "killstreak"}) {
			// getInt reads a missing key as 0, so an absent profile shows as "0 0 0 0 0".
			stats+=" " + config.getInt(path + key);
		}
		// Drops the space in front of the first number.
		return stats.trim();
	}
	
	String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(dir, file).toPath()), StandardCharsets.UTF_8);
	}
	
	void write(String file, String text) throws IOException {
		Files.write(new File(dir, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
	
	@Test
	public void enableWritesDefaultsAndKeepsEditedFiles() throws Exception {
		// No lines: this only enables the plug-in, which writes its five default files.
		run();
		for(String file:new String[] {"config.yml", "commands.yml", "permissions.yml", "settings.yml", "messages.yml"}) {
			assertTrue(file, new File(dir, file).isFile());
		}
		assertTrue(read("settings.yml").contains("xp-per-kill: '5'"));
		write("settings.yml", "xp-per-kill: '9'\n");
		// Forces the next run to build a new server and enable again, as a restart would, which
		// must leave the edited file alone.
		server=null;
		run();
		assertEquals("xp-per-kill: '9'\n", read("settings.yml"));
	}
	
	@Test
	public void joinCreatesAProfileOnlyForANewPlayer() throws Exception {
		run("join Alice");
		// The profile sits under players.<uuid>, hence the four-space indent, with the name and
		// every counter at its start value.
		assertTrue(read("config.yml").contains("    name: Alice\n    xp: 0\n    level: 1\n    kills: 0\n    deaths: 0\n    killstreak: 0\n"));
		// The second join of a known player keeps the 7 XP; a reset would read "0 1 0 0 0".
		run("cmd console pvpxp xp add Alice 7", "join Alice");
		assertEquals("7 1 0 0 0", stats("Alice"));
	}
	
	@Test
	public void pvpKillCountsStreaksXpAndLevelUps() throws Exception {
		// 10 XP a kill with the double booster; level n costs n*4 XP.
		write("settings.yml", "xp-per-kill: '5'\nlevelup-multiplier: '4'\n");
		// Alice, with the booster, kills Bob five times; Bob then kills Alice, dies with no killer
		// and kills himself. Leaving level L costs L*4: 10 gives L2 with 6, 16 gives L3 with 8, 18
		// gives L4 with 6, 16 gives L5 with 0, then 10 is kept.
		String out=run("join Alice", "join Bob", "perm Alice pvpxp.boosters.doublexp", "kill Alice Bob", "kill Alice Bob", "kill Alice Bob", "kill Alice Bob", "kill Alice Bob", "kill Bob Alice", "die Bob", "kill Bob Bob");
		// The victim's message comes before the killer's, then the level-up with its sound and the
		// diamond given through a server command.
		assertTrue(out.startsWith("[Bob] §eAlice §7killed you, §e+1 §7death\n[Alice] §7You killed §eBob §7and got §e10 §7XP\n[Alice] " + levelUp(2) + "\n[Alice] sound ENTITY_PLAYER_LEVELUP\n[server] give Alice diamond 1\n"));
		assertTrue(out.contains("[Alice] " + levelUp(5) + "\n[Alice] sound ENTITY_PLAYER_LEVELUP\n[server] broadcast Alice "));
		assertTrue(out.contains("[server] broadcast Alice has reached a 5 killstreak!\n"));
		assertTrue(out.contains("[Alice] §eBob §7killed you, §e+1 §7death\n[Alice] §7You lost your killstreak of §e5 §7from §eBob\n"));
		// The fifth kill pays 10 of the 20 XP that level 6 costs.
		assertEquals("10 5 5 1 0", stats("Alice"));
		// Bob's one kill pays 5 XP without the booster, leaving 1 after the 4 for level 2; deaths
		// stay at 5, as the last two lines add no death and no kill.
		assertEquals("1 2 1 5 1", stats("Bob"));
	}
	
	@Test
	public void statsShowsOwnMenuOrRefuses() throws Exception {
		// The console holds every permission, so its refusal comes from not being a player.
		String out=run("join Alice", "join Bob", "perm Alice pvpxp.stats", "cmd console pvpxp xp add Alice 15", "cmd Alice stats", "cmd Bob stats", "cmd console stats");
		// Level 1 with 15 XP shows 15/20, the XP that leaving level 1 costs under the default
		// settings.
		assertTrue(out.endsWith("[Alice] opens §9Stats\n"
				+ "[Alice] 0: SKULL_ITEM:3 name=§eAlice lore=[] owner=Alice\n"
				+ "[Alice] 2: EXP_BOTTLE name=§aLevel 1 lore=[§aXP: 15/20]\n"
				+ "[Alice] 4: WOOD_SWORD name=§cKills: 0 lore=[]\n"
				+ "[Alice] 6: REDSTONE name=§cDeaths: 0 lore=[]\n"
				+ "[Alice] 8: DIAMOND name=§cKillstreak: 0 lore=[]\n"
				+ "[Bob] §cYou cannot view your stats\n"
				+ "[console] You need to be a player to see stats\n"));
	}
	
	@Test
	public void statsOfAnotherPlayerOrRefuses() throws Exception {
		// Alice holds only the others node, yet viewing Bob works; Nobody is not online.
		String out=run("join Alice", "join Bob", "perm Alice pvpxp.stats.others", "cmd Alice stats Bob", "cmd Alice stats Nobody", "cmd Bob stats Alice");
		assertTrue(out.startsWith("[Alice] opens §9Stats\n[Alice] 0: SKULL_ITEM:3 name=§eBob lore=[] owner=Bob\n"));
		assertTrue(out.endsWith("[Alice] §cPlayer not found\n[Bob] §cYou are not permitted to see others' stats\n"));
	}
	
	@Test
	public void clicksAreCancelledOnlyInTheStatsMenu() throws Exception {
		// Bob has no menu open, so the server clicks his plain inventory, which the plug-in leaves
		// uncancelled.
		String out=run("join Alice", "join Bob", "perm Alice pvpxp.stats", "cmd Alice stats", "click Alice", "click Bob");
		assertTrue(out.endsWith("[Alice] click cancelled\n[Bob] click allowed\n"));
	}
	
	@Test
	public void pvpxpShowsHelp() throws Exception {
		assertEquals("[console] §8{ §7§m-----§6 PVP§7XP §7§m-----§8 }\n"
				+ "[console] §6/stats §7[player] - Check your's or another player's stats\n"
				+ "[console] §6/pvpxp reload §7- Reload all configs\n"
				+ "[console] §6/pvpxp xp add <player> <amount> §7- Give someone xp\n", run("cmd console pvpxp"));
	}
	
	@Test
	public void reloadAppliesEditedFiles() throws Exception {
		run("join Alice", "join Bob");
		write("settings.yml", "xp-per-kill: '7'\nlevelup-multiplier: '20'\n");
		write("messages.yml", "killed-player: got <XP>\ndeath: dead\n");
		// After the console's reload the kill pays the new 7 XP and uses the new message texts; 7
		// is short of the 20 that leaving level 1 costs, so no level-up follows.
		assertEquals("[Bob] §cYou are not permitted to do that\n[console] §aConfigs reloaded\n[Bob] dead\n[Alice] got 7\n", run("cmd Bob pvpxp reload", "cmd console pvpxp reload", "kill Alice Bob"));
	}
	
	@Test
	public void xpAddRefusesBadArguments() throws Exception {
		String out=run("join Bob", "cmd console pvpxp xp add Bob", "cmd console pvpxp xp take Bob 5", "cmd console pvpxp xp add Nobody 5", "cmd console pvpxp xp add Bob five", "cmd Bob pvpxp xp add Bob 5");
		// Each line fails differently: a missing amount, an unknown word after xp, an offline
		// target, a non-integer amount and a sender without the node; none changes Bob's stats.
		assertEquals("[console] §cInvalid arguments\n[console] §cInvalid arguments\n[console] §cPlayer not found\n" + badAmount() + "\n[Bob] §cYou are not permitted to do that\n", out);
		assertEquals("0 1 0 0 0", stats("Bob"));
	}
	
	@Test
	public void pvpxpRefusesOtherWords() throws Exception {
		assertEquals("[console] §cInvalid sub-command\n", run("cmd console pvpxp top"));
	}
	
}
