// Stand-in of the Bukkit host API (see README.md): only what the plug-ins call.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	/** Runs this task on the first tick after delay, then every period ticks (20 a second). */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.getServer().schedule(this, delay, period);
	}
}
