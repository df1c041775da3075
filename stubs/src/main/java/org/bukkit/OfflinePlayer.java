// Stand-in of the Bukkit host API (see README.md): only what the plug-ins call.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();

	boolean isOp();

	/** The online player, or null when offline. */
	Player getPlayer();

	boolean hasPlayedBefore();
}
