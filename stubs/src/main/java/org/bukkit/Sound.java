// Stand-in for Bukkit's Sound: the level-up sound.
package org.bukkit;

public enum Sound {
	ENTITY_PLAYER_LEVELUP
}
