/*
 * Helpers shared by both command executors: one prints a help menu tailored to the player's
 * permissions, and the other turns a time-unit word into a minute multiplier for /tf add.
 */
package me.will181.plugins.chatking;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Functions
{
	public void baseCommands(Player p)
	{
		// Shows all the commands the player may use
		p.sendMessage(ChatColor.BLUE + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "ChatKing");
		p.sendMessage("");
		// /chk and /chk info are listed for everyone, since neither needs a permission.
		p.sendMessage(ChatColor.BLUE + "/chk " + ChatColor.GRAY + "Returns this file");
		p.sendMessage(ChatColor.BLUE + "/chk info " + ChatColor.GRAY + "Returns basic information about ChatKing");
		// Each optional line uses the same node-or-operator test as the matching executor branch,
		// so a player is only shown commands they can run.
		if (p.hasPermission("chatking.enable") || p.isOp())
			p.sendMessage(ChatColor.BLUE + "/chk enable " + ChatColor.GRAY + "Enable chat if it has been disabled");
		if (p.hasPermission("chatking.disable") || p.isOp())
			p.sendMessage(ChatColor.BLUE + "/chk disable " + ChatColor.GRAY + "Disable chat");
		if (p.hasPermission("chatking.ipfilter") || p.isOp())
			p.sendMessage(ChatColor.BLUE + "/chk ipFilter <enable/disable> " + ChatColor.GRAY + "Enable or disable the IP-Filter");
		p.sendMessage("");
		if (p.hasPermission("chatking.clearchat") || p.isOp())
			p.sendMessage(ChatColor.BLUE + "/cc " + ChatColor.GRAY + "Clears the chat");
		p.sendMessage("");
		if (p.hasPermission("chatking.tf.add") || p.isOp())
			p.sendMessage(ChatColor.BLUE + "/tf add <player> [<time> [m/h/d]] " + ChatColor.GRAY + "Give a person a filter. Not specifying a time will make it last until it is manually removes it");
		if (p.hasPermission("chatking.tf.remove") || p.isOp())
			p.sendMessage(ChatColor.BLUE + "/tf remove <player> " + ChatColor.GRAY + "Remove a filter from a player");
		if (p.hasPermission("chatking.tf.list") || p.isOp())
			p.sendMessage(ChatColor.BLUE + "/tf list " + ChatColor.GRAY + "Lists all currently filtered players");
		if (p.hasPermission("chatking.tf.check") || p.isOp())
			p.sendMessage(ChatColor.BLUE + "/tf check <player> " + ChatColor.GRAY + "See how much longer somebody will be filtered for");
		if (p.hasPermission("chatking.tf.new") || p.isOp())
			p.sendMessage(ChatColor.BLUE + "/tf new <filterWord/replaceWord> <word> " + ChatColor.GRAY + "Add a new filtered-word/replacement-word");
		if (p.hasPermission("chatking.tf.take") || p.isOp())
			p.sendMessage(ChatColor.BLUE + "/tf take <filterWord/replaceWord> <word> " + ChatColor.GRAY + "Remove a filtered-word/replacement-word");
		return;
	}
	
	// Converts a time unit into a number of minutes
	public int getMultiplier(final String unit)
	{
		// Matching ignores case and accepts short and long forms, e.g. "H" or "hours" gives 60 and
		// "days" gives 1440 (24*60); anything else, including "m" or a typo, falls back to 1, so
		// the number is taken as minutes.
		if (unit.equalsIgnoreCase("h") || unit.equalsIgnoreCase("hour") || unit.equalsIgnoreCase("hours"))
			return 60;
		else if (unit.equalsIgnoreCase("d") || unit.equalsIgnoreCase("day") || unit.equalsIgnoreCase("days"))
			return 1440;
		else
			return 1;
	}
}
