/*
 * Intercepts chat at the highest priority, cancels it and re-sends it to each recipient itself, so
 * players listed in Main.filterFor get a copy with filtered words swapped for replacement words.
 */
package me.will181.plugins.tf;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatHandler implements Listener {

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		if (event.isCancelled()) {
			return;
		}
		if (!event.getPlayer().isOnline()) {
			return;
		}
		// The original message is cancelled and re-sent to each recipient, filtered or not
		event.setCancelled(true);
		String msg = event.getMessage();
		// Matching is case-sensitive, and each filtered word gets one random replacement for all
		// its occurrences, e.g. with 'bad' filtered and replacements 'nice' and 'good', 'bad bad'
		// becomes 'nice nice' or 'good good'.
		for (String word : Main.filteredWords) {
			if (msg.contains(word)) {
				msg = msg.replace(word, Func.getReplaceWord());
			}
		}
		for (Player p : event.getRecipients()) {
			if (Main.filterFor.contains(p.getUniqueId())) {
				p.sendMessage(String.format(event.getFormat(), event.getPlayer().getDisplayName(), msg));
			} else {
				p.sendMessage(String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage()));
			}
		}
		if (Main.printToConsole) {
			System.out.println(event.getPlayer().getName() + ": " + event.getMessage());
		}
	}
}
