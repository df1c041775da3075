/*
 * Adds a player to Main.filterFor on their very first join to the server, but only when
 * onByDefault is set.
 */
package me.will181.plugins.tf;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class FirstTimeJoin implements Listener {
	
	@EventHandler
	public void onFirstJoin(PlayerJoinEvent event) {
		if(event.getPlayer().hasPlayedBefore()){
			return;
		}
		if(Main.onByDefault){
			Main.filterFor.add(event.getPlayer().getUniqueId());
		}
	}
}
