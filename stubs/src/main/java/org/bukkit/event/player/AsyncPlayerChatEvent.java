// Stand-in of the Bukkit host API (see README.md): only what the plug-ins call.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent {
	private final Player player;
	private final Set<Player> recipients;
	private String message;
	private boolean cancelled;

	public AsyncPlayerChatEvent(Player player, String message, Set<Player> recipients) {
		this.player = player;
		this.message = message;
		this.recipients = recipients;
	}

	public Player getPlayer() {
		return player;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public Set<Player> getRecipients() {
		return recipients;
	}

	/** Filled with the sender's display name and the message. */
	public String getFormat() {
		return "<%1$s> %2$s";
	}
}
