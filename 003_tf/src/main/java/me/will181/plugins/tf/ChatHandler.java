package me.will181.plugins.tf;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatHandler implements Listener {

	/**
	 * Runs at HIGHEST so lower-priority listeners have already had the chance to cancel the event
	 * or change its message and recipients.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		if (event.isCancelled())
			return;

		if (!event.getPlayer().isOnline())
			return;

		// The message is sent to each recipient by hand so filtered and unfiltered versions can differ
		event.setCancelled(true);
		String msg = event.getMessage();

		// Every occurrence is replaced, even inside longer words, and each filtered word draws one
		// replacement that all of its matches share.
		if (Main.filterEmbeddedWords) {
			for (String word : Main.filteredWords) {
				if (msg.contains(word))
					msg = msg.replace(word, Func.getReplaceWord());
			}
		} else {
			for (String word : Main.filteredWords) {
				// Only whole words are replaced, wherever they stand; inside longer words they stay.
				// The word and its replacement are taken as plain text.
				if (msg.contains(word))
					msg = msg.replaceAll("(?<!\\w)" + Pattern.quote(word) + "(?!\\w)",
							Matcher.quoteReplacement(Func.getReplaceWord()));
			}
		}

		// Only players listed in filterFor receive the filtered text; everyone else, and the
		// console, get the original message.
		for (Player p : event.getRecipients()) {
			if (Main.filterFor.contains(p.getUniqueId())) {
				p.sendMessage(String.format(event.getFormat(), event.getPlayer().getDisplayName(), msg));
			} else {
				p.sendMessage(String.format(event.getFormat(), event.getPlayer()
						.getDisplayName(), event.getMessage()));
			}
		}
		if (Main.printToConsole) {
			System.out.println(event.getPlayer().getName() + ": " + event.getMessage());
		}
	}
}
