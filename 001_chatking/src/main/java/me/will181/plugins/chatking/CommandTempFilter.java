/*
 * Handles /tf and /tempfilter for players: it adds, removes, lists and checks per-player filters,
 * and edits the filtered-word and replacement-word lists, all held on the shared Main instance.
 * Filters live in a map from player UUID to minutes remaining, with -10000 marking a filter that
 * never expires. The Timer task lowers the other values, and Main writes the map to SQLite on
 * disable. Every subcommand replies to the sender and returns true, and malformed input drops
 * through to the Functions help menu.
 */
package me.will181.plugins.chatking;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandTempFilter implements CommandExecutor
{
	Functions f = new Functions();
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (!(sender instanceof Player))
			return true;
		
		final Player p = (Player) sender;
		
		// Base Menu
		if (args.length == 0)
		{
			f.baseCommands(p);
			return true;
		}
		
		// Add filter
		else if (args[0].equalsIgnoreCase("add"))
		{
			// "/tf add" with no player name shows the menu rather than an error.
			if (args.length == 1)
			{
				f.baseCommands(p);
				return true;
			}
			
			if (!p.hasPermission("chatking.tf.add") && !p.isOp())
			{
				p.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
				return true;
			}
			
			final OfflinePlayer target;
			try {
				target = Bukkit.getOfflinePlayer(args[1]);
			}
			catch (Exception e)
			{
				p.sendMessage(ChatColor.RED + "That player does not exist!");
				return true;
			}
			
			// The lookup never fails, so a name that has never joined is refused here.
			if (!target.hasPlayedBefore() && target.getPlayer() == null)
			{
				p.sendMessage(ChatColor.RED + "That player does not exist!");
				return true;
			}
			
			// Operators cannot be filtered, matching how op status passes every permission check
			// in these commands.
			if (target.isOp())
			{
				p.sendMessage(ChatColor.RED + "That player can not have a filter applied to them!");
				return true;
			}
			
			// Refusing an existing entry keeps a second add from silently resetting a running
			// filter; to change the duration, remove the filter first.
			if (Main.getInstance().filteredPlayers.containsKey(target.getUniqueId()))
			{
				p.sendMessage(ChatColor.RED + "That player is already filtered!");
				return true;
			}
			
			// time is in minutes. With no time argument it becomes the permanent marker; otherwise
			// the parsed number is scaled by the unit, e.g. "/tf add <name> 2 h" stores 2*60 = 120
			// and "3 d" stores 3*1440 = 4320.
			int time;
			if (args.length < 3) // If no time specified, set it to permanent
				time = -10000;
			
			else{
				try {
					// Text that is not a whole number, such as "2h", fails to parse and aborts
					// with the map unchanged.
					time = Integer.parseInt(args[2]);
				}
				catch (Exception e)
				{
					p.sendMessage(ChatColor.RED + "That is not a valid time!");
					return true;
				}
				
				// Only the fourth argument is read as a unit; an unrecognised unit multiplies by
				// 1, so "5 m" and "5 x" both mean 5 minutes.
				if (args.length > 3)
					time = time*f.getMultiplier(args[3]);
			}

			// The entry is keyed by UUID, so it follows the player across name changes, and it is
			// the key that Timer looks up when counting down.
			Main.getInstance().filteredPlayers.put(target.getUniqueId(), time);
			
			if (time == -10000)
				p.sendMessage(ChatColor.GREEN + target.getName() + " has been filtered permanantly!");
			else
				p.sendMessage(ChatColor.GREEN + target.getName() + " has been temporarily filtered for " + time + " minutes!");
			
			// getPlayer() returns null when the target is offline; the resulting
			// NullPointerException is swallowed, so an offline target simply gets no notice.
			try {
				final Player onlinePlayer = target.getPlayer();
				
				if (time == -10000)
					onlinePlayer.sendMessage(ChatColor.BLUE + "You have been filtered by " + p.getName() + "! You must wait for this to be removed by a member of server staff!");
				else
					onlinePlayer.sendMessage(ChatColor.BLUE + "You have been temporarily filtered by " + p.getName() + "! Use '/tf check' to see how long you have left!");
			}
			catch (Exception e)
			{
				// Do nothing !
			}
			return true;
		}
		
		// Remove filter
		else if (args[0].equalsIgnoreCase("remove"))
		{
			if (args.length == 1)
			{
				f.baseCommands(p);
				return true;
			}
			
			if (!p.hasPermission("chatking.tf.remove") && !p.isOp())
			{
				p.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
				return true;
			}
			
			final OfflinePlayer target;
			try {
				// Remove does not require the name to have joined before; an unknown name just
				// misses the map lookup below and is reported as not filtered.
				target = Bukkit.getOfflinePlayer(args[1]);
			}
			catch (Exception e)
			{
				p.sendMessage(ChatColor.RED + "That player does not exist!");
				return true;
			}
			
			if (!Main.getInstance().filteredPlayers.containsKey(target.getUniqueId()))
			{
				p.sendMessage(ChatColor.RED + "That player is not filtered!");
				return true;
			}
			
			Main.getInstance().filteredPlayers.remove(target.getUniqueId());
			p.sendMessage(ChatColor.GREEN + target.getName() + " has had their filter removed!");
			
			// Offline handling is the same as in add: no message is delivered if the target is not
			// online.
			try {
				final Player onlineTarget = target.getPlayer();
				onlineTarget.sendMessage(ChatColor.GREEN + "Your filter has been removed by " + p.getName() + "!");
			}
			catch (Exception e)
			{
				// Do nothing !
			}
			return true;
		}
		
		// List filtered players
		else if (args[0].equalsIgnoreCase("list"))
		{
			if (!p.hasPermission("chatking.tf.list") && !p.isOp())
			{
				p.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
				return true;
			}
			if (Main.getInstance().filteredPlayers.isEmpty())
			{
				p.sendMessage(ChatColor.RED + "There are no filtered players at the moment!");
				return true;
			}
			
			p.sendMessage(ChatColor.BLUE + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Filtered Players: ");
			
			// Names come from getOfflinePlayer(uuid), so offline players are listed too; the order
			// follows the HashMap and is unspecified.
			for (UUID uuid : Main.getInstance().filteredPlayers.keySet())
			{
				// The stored value is compared with the permanent marker; any other value prints
				// as the minutes still left, which Timer counts down.
				if (Main.getInstance().filteredPlayers.get(uuid) == -10000)
					p.sendMessage(ChatColor.BLUE + Bukkit.getOfflinePlayer(uuid).getName() + ChatColor.GRAY + " forever!");
				else
					p.sendMessage(ChatColor.BLUE + Bukkit.getOfflinePlayer(uuid).getName() + ChatColor.GRAY + " for " + Main.getInstance().filteredPlayers.get(uuid) + " minutes!");
			}
			return true;
		}
		
		// Check time remaining on online player's filter
		else if (args[0].equalsIgnoreCase("check"))
		{
			final Player target;
			// With no name, the sender checks their own filter. A named target must be online,
			// because getPlayer returns null for offline players and that is reported as "does not
			// exist".
			if (args.length == 1)
			{
				target = p;
			}
			else{
				try {
					target = Bukkit.getPlayer(args[1]);
				}
				catch (Exception e)
				{
					p.sendMessage(ChatColor.RED + "That player does not exist!");
					return true;
				}
			}
			
			if (target == null)
			{
				p.sendMessage(ChatColor.RED + "That player does not exist!");
				return true;
			}
			
			// The permission check comes after the lookup, so even self-checks need
			// chatking.tf.check or operator status.
			if (!p.hasPermission("chatking.tf.check") && !p.isOp())
			{
				p.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
				return true;
			}
			
			if (!Main.getInstance().filteredPlayers.containsKey(target.getUniqueId()))
			// You are not filtered
			{
				if (target == p)
				{
					p.sendMessage(ChatColor.GREEN + "You are not filtered!");
				}
				else{
					p.sendMessage(ChatColor.GREEN + target.getName() + " is not filtered!");
				}
				return true;
			}
			
			if (Main.getInstance().filteredPlayers.get(target.getUniqueId()) == -10000)
			// You are permanantly filtered
			{
				if (target == p)
				{
					p.sendMessage(ChatColor.BLUE + "You are filtered until a member of server staff removes it!");
				}
				else{
					p.sendMessage(ChatColor.BLUE + target.getName() + " is filtered until a member of server staff removes it!");
				}
			}
			else
			// You are temporarily filtered
			{
				if (target == p)
				{
					p.sendMessage(ChatColor.BLUE + "You are filtered for " + Main.getInstance().filteredPlayers.get(target.getUniqueId()) + " minutes!");
				}
				else{
					p.sendMessage(ChatColor.BLUE + target.getName() + " is filtered for " + Main.getInstance().filteredPlayers.get(target.getUniqueId()) + " minutes!");
				}
			}
			return true;
		}
		
		// Create a new filtered word
		else if (args[0].equalsIgnoreCase("new"))
		{
			// Needs both the list name and the word, e.g. "/tf new filterWord foo"; fewer
			// arguments show the menu.
			if (args.length < 3)
			{
				f.baseCommands(p);
				return true;
			}
			
			if (!p.hasPermission("chatking.tf.new") && !p.isOp())
			{
				p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				return true;
			}
			
			// Words are stored exactly as typed, and contains compares with equals, so "Foo" and
			// "foo" become separate entries.
			if (args[1].equalsIgnoreCase("filterWord"))
			{
				if (Main.getInstance().filteredWords.contains(args[2]))
				{
					p.sendMessage(ChatColor.RED + "That word is already filtered!");
					return true;
				}
				else{
					Main.getInstance().filteredWords.add(args[2]);
					p.sendMessage(ChatColor.GREEN + args[2] + " was added as a filtered-word!");
				}
				return true;
			}
			// A list name other than filterWord or replaceWord leaves this branch without
			// returning and reaches the help menu at the end.
			if (args[1].equalsIgnoreCase("replaceWord"))
			{
				if (Main.getInstance().replaceWords.contains(args[2]))
				{
					p.sendMessage(ChatColor.RED + "That word is already filtered!");
					return true;
				}
				else{
					Main.getInstance().replaceWords.add(args[2]);
					p.sendMessage(ChatColor.GREEN + args[2] + " was added as a replacement word!");
				}
				return true;
			}
		}
		
		// Remove a filtered word
		else if (args[0].equalsIgnoreCase("take"))
		{
			if (args.length < 3)
			{
				f.baseCommands(p);
				return true;
			}
			
			if (!p.hasPermission("chatking.tf.take") && !p.isOp())
			{
				p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				return true;
			}
			
			// Removal also matches case-sensitively; List.remove takes out the first equal entry.
			if (args[1].equalsIgnoreCase("filterWord"))
			{
				if (!Main.getInstance().filteredWords.contains(args[2]))
				{
					p.sendMessage(ChatColor.RED + "That word is not filtered!");
					return true;
				}
				else{
					Main.getInstance().filteredWords.remove(args[2]);
					p.sendMessage(ChatColor.GREEN + args[2] + " was removed from being a filtered-word!");
				}
				return true;
			}
			if (args[1].equalsIgnoreCase("replaceWord"))
			{
				if (!Main.getInstance().replaceWords.contains(args[2]))
				{
					p.sendMessage(ChatColor.RED + "That word is not filtered!");
					return true;
				}
				else{
					Main.getInstance().replaceWords.remove(args[2]);
					p.sendMessage(ChatColor.GREEN + args[2] + " was removed from being a replacement word!");
				}
				return true;
			}
		}
		
		// Sends the base message if what the user enters doesn't match any of the above
		f.baseCommands(p);
		return true;
	}
}
