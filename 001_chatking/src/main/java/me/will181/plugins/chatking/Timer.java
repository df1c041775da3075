package me.will181.plugins.chatking;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Counts down temporary filters once per minute, only while the filtered player is online.
 */
public class Timer
{
	/**
	 * Runs the timer
	 */
	public void timer()
	{
		// 1200 ticks is one minute at 20 ticks per second.
		new BukkitRunnable()
		{
			public void run()
			{
				// Iterates whichever set is smaller. Both branches apply the same one-minute
				// decrement.
				if (Main.getInstance().filteredPlayers.size() < Bukkit.getOnlinePlayers().length)
				{
					// If there are less filtered players than online players, go through the filtered players and check if they are online
					for (UUID uuid : Main.getInstance().filteredPlayers.keySet())
					{
						Player p;
						
						try {
							p = Bukkit.getPlayer(uuid);
						}
						catch (Exception e)
						{
							continue;
						}
						
						// Offline players' remaining time does not change.
						if (p == null || !p.isOnline())
							continue;
						
						if (Main.getInstance().filteredPlayers.get(uuid) == -10000)
							continue;
						
						int time = Main.getInstance().filteredPlayers.get(uuid);
						
						time -= 1;
						
						// put on an existing key only replaces the value, so changing the map
						// while iterating keySet does not throw.
						Main.getInstance().filteredPlayers.put(uuid, time);
					}
				}
				else{
					// If there are more (or the same amount) of filtered players than online players
					for (Player p : Bukkit.getOnlinePlayers())
					{
						if (Main.getInstance().filteredPlayers.containsKey(p.getUniqueId()))
							if (!(Main.getInstance().filteredPlayers.get(p.getUniqueId()) == -10000))
							{
								int time = Main.getInstance().filteredPlayers.get(p.getUniqueId());
								
								time -= 1;
								
								Main.getInstance().filteredPlayers.put(p.getUniqueId(), time);
							}
					}
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 1200);
	}
}
