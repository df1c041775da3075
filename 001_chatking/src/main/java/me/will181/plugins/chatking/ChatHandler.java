package me.will181.plugins.chatking;

import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Applies the state that the commands set to chat: a disabled chat, the IP filter and the
 * filtered players, read through Main.getInstance().
 */
public class ChatHandler implements Listener
{
	// Four numbers joined by dots, e.g. 127.0.0.1
	private static final Pattern IP_ADDRESS = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event)
	{
		final Player p = event.getPlayer();
		final UUID uuid = p.getUniqueId();
		
		if (!Main.getInstance().chatEnabled)
		{
			event.setCancelled(true);
			p.sendMessage(ChatColor.RED + "The chat is disabled!");
			return;
		}
		
		if (Main.getInstance().enableIpFiltering && IP_ADDRESS.matcher(event.getMessage()).find())
		{
			event.setCancelled(true);
			p.sendMessage(ChatColor.RED + "You may not send IP addresses!");
			return;
		}
		
		if (!Main.getInstance().filteredPlayers.containsKey(uuid))
			return;
		
		// Timer only counts down, so a temporary filter that has run down is removed here and the
		// message passes as typed.
		int time = Main.getInstance().filteredPlayers.get(uuid);
		if (time <= 0 && time != -10000)
		{
			Main.getInstance().filteredPlayers.remove(uuid);
			return;
		}
		
		String msg = event.getMessage();
		for (String word : Main.getInstance().filteredWords)
		{
			msg = msg.replace(word, getReplaceWord());
		}
		event.setMessage(msg);
	}
	
	// Picks a random replacement word, or an empty string if none are set
	private String getReplaceWord()
	{
		if (Main.getInstance().replaceWords.isEmpty())
			return "";
		return Main.getInstance().replaceWords.get(new Random().nextInt(Main.getInstance().replaceWords.size()));
	}
}
