/*
 * Handles the /chk, /chatking, /cc and /clearchat commands for players only. It routes on the
 * first argument to show help, show plugin info, flip the shared chat and IP-filter flags on the
 * Main instance, or clear chat. Each guarded action passes when the player holds its permission
 * node or is an operator, and otherwise replies with a refusal. Unknown or incomplete input falls
 * back to the help menu from Functions.
 */
package me.will181.plugins.chatking;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandChatKing implements CommandExecutor
{
	Functions f = new Functions();
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Console and command-block senders get no reply; returning true marks the command as
		// handled, so Bukkit prints no usage text.
		if (!(sender instanceof Player))
			return true;
		
		final Player p = (Player) sender;
		
		// /cc and /clearchat take the clear branch below
		if (cmd.getName().equalsIgnoreCase("cc") || cmd.getName().equalsIgnoreCase("clearchat"))
			args = new String[] { "cc" };
		
		// Base Menu
		if (args.length == 0)
		{
			f.baseCommands(p);
			return true;
		}
		
		// About (Can be used without any permissions)
		else if (args[0].equalsIgnoreCase("info"))
		{
			p.sendMessage("");
			p.sendMessage(ChatColor.GOLD + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "ChatKing");
			p.sendMessage("");
			p.sendMessage(ChatColor.AQUA + "This plugin was developed by devuser.");
			p.sendMessage("");
			p.sendMessage(ChatColor.AQUA + "It may be freely used on any Minecraft server, and can be found at the following websites:");
			p.sendMessage("");
			p.sendMessage(ChatColor.BLUE + "http://plugins.example/chatking/");
			p.sendMessage(ChatColor.BLUE + "http://downloads.example/chatking/");
			p.sendMessage("");
			p.sendMessage(ChatColor.AQUA + "Please report any bugs, and feel free to suggest any new features you think would enhance the plugin!");
			p.sendMessage("");
			p.sendMessage(ChatColor.AQUA + "" + ChatColor.UNDERLINE + "Thank you!");
			return true;
		}
		
		// Enable the chat
		else if (args[0].equalsIgnoreCase("enable"))
		{
			// Either the permission node or operator status is enough; only when both are missing
			// is the player refused.
			if (!p.hasPermission("chatking.enable") && !p.isOp())
			{
				p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				return true;
			}
			
			// Re-enabling is rejected, so the broadcast only goes out on a real change from false
			// to true.
			if (Main.getInstance().chatEnabled)
			{
				p.sendMessage(ChatColor.GREEN + "The chat is already enabled!");
				return true;
			}
			
			// chatEnabled lives on the single Main instance, so every reader sees the change at
			// once; onEnable sets it back to true on the next start because it is not stored in
			// the database.
			Main.getInstance().chatEnabled = true;
			
			Bukkit.getServer().broadcastMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "" + ChatColor.UNDERLINE + "Chat has been enabled by " + p.getName() + "!");
			return true;
		}
		
		// Disables the chat
		else if (args[0].equalsIgnoreCase("disable"))
		{
			if (!p.hasPermission("chatking.disable") && !p.isOp())
			{
				p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				return true;
			}
			
			// Mirrors the enable branch: the broadcast only happens when the flag actually changes
			// from true to false.
			if (!Main.getInstance().chatEnabled)
			{
				p.sendMessage(ChatColor.GREEN + "The chat is already disabled!");
				return true;
			}
			
			Main.getInstance().chatEnabled = false;
			
			Bukkit.getServer().broadcastMessage(ChatColor.RED + "" + ChatColor.BOLD + "" + ChatColor.UNDERLINE + "Chat has been disabled by " + p.getName() + "!");
			return true;
		}
		
		// Clear the chat
		else if (args[0].equalsIgnoreCase("cc") || args[0].equalsIgnoreCase("clearchat"))
		{
			if (!p.hasPermission("chatking.clearchat") && !p.isOp())
			{
				p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				return true;
			}
			
			// Fifty blank broadcasts push earlier lines up out of view for every online player
			// before the notice is sent.
			for (int i = 0; i < 50; i++)
			{
				Bukkit.broadcastMessage("");
			}
			
			Bukkit.broadcastMessage(ChatColor.AQUA + "Chat cleared by " + p.getName());
			return true;
		}
		
		// Enable or disable IP-Filtering
		else if (args[0].equalsIgnoreCase("ipFilter"))
		{
			// A bare "/chk ipFilter" shows the menu before any permission check, so players
			// without the node see help rather than a refusal.
			if (args.length < 2)
			{
				f.baseCommands(p);
				return true;
			}
			
			if (!p.hasPermission("chatking.ipfilter") && !p.isOp())
			{
				p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				return true;
			}
			
			if (args[1].equalsIgnoreCase("enable"))
			{
				if (Main.getInstance().enableIpFiltering)
				{
					p.sendMessage(ChatColor.GREEN + "IP-Filtering is already enabled!");
				}
				else{
					// The IP-filter change is only acknowledged to the sender, unlike chat enable
					// and disable, which broadcast to everyone.
					Main.getInstance().enableIpFiltering = true;
					p.sendMessage(ChatColor.GREEN + "IP-Filtering has been enabled!");
				}
				return true;
			}
			
			if (args[1].equalsIgnoreCase("disable"))
			{
				if (!Main.getInstance().enableIpFiltering)
				{
					p.sendMessage(ChatColor.GREEN + "IP-Filtering is already disabled!");
				}
				else{
					Main.getInstance().enableIpFiltering = false;
					p.sendMessage(ChatColor.GREEN + "IP-Filtering has been disabled!");
				}
				return true;
			}
			
			// A second argument other than enable or disable, such as "/chk ipFilter on", lands
			// here and shows help.
			f.baseCommands(p);
			return true;
		}
		
		else {
			f.baseCommands(p);
			return true;
		}
	}
}
