// Stand-in of the Bukkit host API (see README.md): only what the plug-ins call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/** One object per player, online or not; the server sets its public fields. */
public class Player implements OfflinePlayer, CommandSender {
	private final UUID uuid;
	private final String name;
	public boolean op;
	public boolean online;
	public boolean played;
	public final Set<String> permissions = new HashSet<String>();
	/** Each message this player received, colour codes stripped. */
	public final List<String> received = new ArrayList<String>();

	public Player(UUID uuid, String name) {
		this.uuid = uuid;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isOp() {
		return op;
	}

	public boolean isOnline() {
		return online;
	}

	public Player getPlayer() {
		return online ? this : null;
	}

	public boolean hasPlayedBefore() {
		return played;
	}

	/** True when the node was granted or the player is an operator. */
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void sendMessage(String message) {
		String text = ChatColor.stripColor(message);
		received.add(text);
		System.out.println("[" + name + "] " + text);
	}
}
