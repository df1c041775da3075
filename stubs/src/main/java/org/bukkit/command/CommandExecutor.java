// Stand-in of the Bukkit host API (see README.md): only what the plug-ins call.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
