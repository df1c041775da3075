/*
 * Handles the filter commands for players. With no arguments or an unknown one it shows the help
 * from Func.baseCommands; otherwise it toggles or reports a player's entry in the shared
 * Main.filterFor list, or edits the shared Main.filteredWords and Main.replaceWords lists. Every
 * branch returns true, so the server never prints the command's usage text. Changes act on chat at
 * once, since ChatHandler reads the same static lists, and Main.onDisable writes them to the
 * config.
 */
package me.will181.plugins.tf;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler extends Func implements CommandExecutor {

	/**
	 * Extending Func lets baseCommands be called unqualified. args[0] picks the action
	 * case-insensitively (on/enable, off/disable, check, add, remove); args[1], when present,
	 * names a target player or, for add and remove, which list to edit.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-player senders, such as the console, get no reply and nothing changes.
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		if (args.length == 0) {
			baseCommands(p);
			return true;
		}
		if (args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("enable")) {
			if (args.length == 1) {
				// The 'already enabled' test runs before the permission test, so a player without
				// togglefilter.on.self still learns their current state.
				if (Main.filterFor.contains(p.getUniqueId())) {
					p.sendMessage(ChatColor.RED + "The filter is already enabled for you!");
					return true;
				}
				if (p.hasPermission("togglefilter.on.self") || p.isOp()) {
					Main.filterFor.add(p.getUniqueId());
					p.sendMessage(ChatColor.GREEN + "The filter has been enabled!");
				} else {
					p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				}
				return true;
			}
			Player target;
			try {
				// Looks up an online player by the given name; a null result, like an exception,
				// is reported as an invalid player. Any arguments after args[1] are ignored.
				target = Bukkit.getPlayer(args[1]);
			} catch (Exception e) {
				p.sendMessage(ChatColor.RED + "That is not a valid player!");
				return true;
			}
			if (target == null) {
				p.sendMessage(ChatColor.RED + "That is not a valid player!");
				return true;
			}
			// The target is resolved before the permission check, so a player lacking
			// togglefilter.on.other is first told if the name is invalid. Ops pass every
			// permission test here whatever nodes they hold.
			if (p.hasPermission("togglefilter.on.other") || p.isOp()) {
				if (Main.filterFor.contains(target.getUniqueId())) {
					p.sendMessage(ChatColor.RED + "The filter is already enabled for that player!");
					return true;
				}
				Main.filterFor.add(target.getUniqueId());
				// The confirmation echoes args[1] as typed, not the target's own name.
				p.sendMessage(ChatColor.GREEN + "The filter has been enabled for " + args[1] + "!");
				target.sendMessage(ChatColor.GREEN + p.getName() + " has enabled the filter for you!");
			} else {
				p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
			}
			return true;
		} else if (args[0].equalsIgnoreCase("off") || args[0].equalsIgnoreCase("disable")) {
			// Mirrors the 'on' branch, with the off permissions and remove instead of add.
			if (args.length == 1) {
				if (!Main.filterFor.contains(p.getUniqueId())) {
					p.sendMessage(ChatColor.RED + "The filter is already disabled for you!");
					return true;
				}
				if (p.hasPermission("togglefilter.off.self") || p.isOp()) {
					Main.filterFor.remove(p.getUniqueId());
					p.sendMessage(ChatColor.GREEN + "The filter has been disabled!");
				} else {
					p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				}
				return true;
			}
			Player target;
			try {
				target = Bukkit.getPlayer(args[1]);
			} catch (Exception e) {
				p.sendMessage(ChatColor.RED + "That is not a valid player!");
				return true;
			}
			if (target == null) {
				p.sendMessage(ChatColor.RED + "That is not a valid player!");
				return true;
			}
			if (p.hasPermission("togglefilter.off.other") || p.isOp()) {
				if (!Main.filterFor.contains(target.getUniqueId())) {
					p.sendMessage(ChatColor.RED + "The filter is already disabled for that player!");
					return true;
				}
				Main.filterFor.remove(target.getUniqueId());
				p.sendMessage(ChatColor.GREEN + "The filter has been disabled for " + args[1] + "!");
				target.sendMessage(ChatColor.GREEN + p.getName() + " has disabled the filter for you!");
			} else {
				p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
			}
			return true;
			
		} else if (args[0].equalsIgnoreCase("check")) {
			// Unlike on and off, check tests permission before anything else, and for another
			// player it does so before looking the player up.
			if (args.length == 1) {
				if (p.hasPermission("togglefilter.check.self") || p.isOp()) {
					if (Main.filterFor.contains(p.getUniqueId())) {
						p.sendMessage(ChatColor.GREEN + "The filter is current enabled!");
					} else {
						p.sendMessage(ChatColor.GREEN + "The filter is current disabled!");
					}
				} else {
					p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				}
				return true;
			} else {
				if (p.hasPermission("togglefilter.check.other") || p.isOp()) {
					Player target;
					try {
						target = Bukkit.getPlayer(args[1]);
					} catch (Exception e) {
						p.sendMessage(ChatColor.RED + "That is not a valid player!");
						return true;
					}
					if (target == null) {
						p.sendMessage(ChatColor.RED + "That is not a valid player!");
						return true;
					}
					if (Main.filterFor.contains(target.getUniqueId())) {
						p.sendMessage(ChatColor.GREEN + "That player has the filter enabled!");
					} else {
						p.sendMessage(ChatColor.GREEN + "That player has the filter disabled!");
					}
				} else {
					p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				}
				return true;
			}
		} else if (args[0].equalsIgnoreCase("add")) {
			// add and remove need a list selector and a word, e.g. '/filter add filter bad'; fewer
			// than three arguments shows the help instead.
			if (args.length < 3) {
				baseCommands(p);
				return true;
			}
			if (args[1].equalsIgnoreCase("filterWord") || args[1].equalsIgnoreCase("filter")) {
				if (p.hasPermission("togglefilter.add.filterword") || p.isOp()) {
					// The duplicate test is exact and case-sensitive, so 'Bad' can be added
					// alongside 'bad'. Only args[2] is stored, so a phrase with spaces cannot be
					// added in one command.
					if(Main.filteredWords.contains(args[2])){
						p.sendMessage(ChatColor.RED + "That word is already filtered!");
						return true;
					}
					Main.filteredWords.add(args[2]);
					p.sendMessage(ChatColor.GREEN + args[2] + " has been filtered!");
				} else {
					p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				}
				return true;
			} else if (args[1].equalsIgnoreCase("replaceWord") || args[1].equalsIgnoreCase("replace")) {
				if (p.hasPermission("togglefilter.add.replaceword") || p.isOp()){
					if(Main.replaceWords.contains(args[2])){
						p.sendMessage(ChatColor.RED + "That is already a replacement-word!");
						return true;
					}
					Main.replaceWords.add(args[2]);
					p.sendMessage(ChatColor.GREEN + args[2] + " has been added as a replacement-word!");
				} else {
					p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				}
			} else {
				// An unknown list selector falls back to the help listing.
				baseCommands(p);
			}
			return true;
		} else if (args[0].equalsIgnoreCase("remove")) {
			if (args.length < 3) {
				baseCommands(p);
				return true;
			}
			if (args[1].equalsIgnoreCase("filterWord") || args[1].equalsIgnoreCase("filter")) {
				if (p.hasPermission("togglefilter.remove.filterword") || p.isOp()) {
					if(!Main.filteredWords.contains(args[2])){
						p.sendMessage(ChatColor.RED + "That word is not filtered!");
						return true;
					}
					// ArrayList.remove(Object) removes the first equal entry; the contains check
					// above ensures one exists.
					Main.filteredWords.remove(args[2]);
					p.sendMessage(ChatColor.GREEN + args[2] + " has been un-filtered!");
				} else {
					p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				}
				return true;
			} else if (args[1].equalsIgnoreCase("replaceWord") || args[1].equalsIgnoreCase("replace")) {
				if (p.hasPermission("togglefilter.remove.replaceword") || p.isOp()) {
					if(!Main.replaceWords.contains(args[2])){
						p.sendMessage(ChatColor.RED + "That word is not a replacement-word");
						return true;
					}
					Main.replaceWords.remove(args[2]);
					p.sendMessage(ChatColor.GREEN + args[2] + " is no longer a repalacement-word");
				} else {
					p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command!");
				}
				return true;
			} else {
				baseCommands(p);
			}
			return true;
		} else {
			baseCommands(p);
			return true;
		}
	}
}
