/*
 * Holds the static helpers shared by the command and chat code: a help listing sent to a player
 * and a picker for replacement words. CommandHandler extends this class and calls baseCommands for
 * empty, short or unknown commands, while ChatHandler calls getReplaceWord once per filtered word
 * found in a message.
 */
package me.will181.plugins.tf;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Func {
	
	/**
	 * Sends a title, a blank line, then one line per command the player may use. Ops get the full
	 * list regardless of permissions; everyone else gets lines chosen by their permission nodes.
	 */
	public static void baseCommands(Player p){
		p.sendMessage(ChatColor.DARK_AQUA + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "ToggleFilter");
		p.sendMessage("");
		if(p.isOp()){
			p.sendMessage(ChatColor.DARK_AQUA + "/filter on [player] " + ChatColor.GRAY + "Enables the filter!");
			p.sendMessage(ChatColor.DARK_AQUA + "/filter off [player] " + ChatColor.GRAY + "Disables the filter!");
			p.sendMessage(ChatColor.DARK_AQUA + "/filter check [player] " + ChatColor.GRAY + "Check if the filter is on!");
			p.sendMessage(ChatColor.DARK_AQUA + "/filter add filter <word> " + ChatColor.GRAY + "Add a new word to be filtered!");
			p.sendMessage(ChatColor.DARK_AQUA + "/filter remove filter <word> " + ChatColor.GRAY + "Stop a word being filtered!");
			p.sendMessage(ChatColor.DARK_AQUA + "/filter add replace <word> " + ChatColor.GRAY + "Add a new word to act as a replacement-word!");
			p.sendMessage(ChatColor.DARK_AQUA + "/filter remove replace <word> " + ChatColor.GRAY + "Stop a word acting as a replacement-word!");
		} else {
			// For each of on, off and check, the three branches cover self only, other only and
			// both, showing '/filter on', '/filter on <player>' or '/filter on [player]'; a player
			// with neither permission gets no line for that command.
			if(p.hasPermission("togglefilter.on.self") && !p.hasPermission("togglefilter.on.other")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter on " + ChatColor.GRAY + "Enables the filter for you!");
			} else if(!p.hasPermission("togglefilter.on.self") && p.hasPermission("togglefilter.on.other")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter on <player> " + ChatColor.GRAY + "Enables the filter for the specified player!");
			} else if(p.hasPermission("togglefilter.on.self") && p.hasPermission("togglefilter.on.other")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter on [player] " + ChatColor.GRAY + "Enables the filter!");
			}
			if(p.hasPermission("togglefilter.off.self") && !p.hasPermission("togglefilter.off.other")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter off " + ChatColor.GRAY + "Disables the filter for you!");
			} else if(!p.hasPermission("togglefilter.off.self") && p.hasPermission("togglefilter.off.other")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter off <player> " + ChatColor.GRAY + "Disables the filter for the specified player!");
			} else if(p.hasPermission("togglefilter.off.self") && p.hasPermission("togglefilter.off.other")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter off [player] " + ChatColor.GRAY + "Disables the filter!");
			}
			if(p.hasPermission("togglefilter.check.self") && !p.hasPermission("togglefilter.check.other")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter check " + ChatColor.GRAY + "Check if you have the filter on!");
			} else if(!p.hasPermission("togglefilter.check.self") && p.hasPermission("togglefilter.check.other")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter check <player> " + ChatColor.GRAY + "Check if the specified player has the filter on!");
			} else if(p.hasPermission("togglefilter.check.self") && p.hasPermission("togglefilter.check.other")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter check [player] " + ChatColor.GRAY + "Check if the filter is on!");
			}
			// The list-editing commands have a single permission each, so each line is shown or
			// hidden on its own.
			if(p.hasPermission("togglefilter.add.filterword")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter add filter <word> " + ChatColor.GRAY + "Add a new word to be filtered!");
			}
			if(p.hasPermission("togglefilter.add.replaceword")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter add replace <word> " + ChatColor.GRAY + "Add a new word to act as a replacement-word!");
			}
			if(p.hasPermission("togglefilter.remove.filterword")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter remove filter <word> " + ChatColor.GRAY + "Stop a word being filtered!");
			}
			if(p.hasPermission("togglefilter.remove.replaceword")){
				p.sendMessage(ChatColor.DARK_AQUA + "/filter remove replace <word> " + ChatColor.GRAY + "Stop a word acting as a replacement-word!");
			}
		}
	}
	
	// Picks a random replacement word, or an empty string if none are set
	public static String getReplaceWord(){
		// With an empty list nextInt(0) throws IllegalArgumentException, which the catch turns
		// into the empty result; otherwise every stored word is equally likely, e.g. size 3 picks
		// index 0, 1 or 2.
		try {
		return Main.replaceWords.get(new Random().nextInt(Main.replaceWords.size()));
		} catch(Exception e){
			return "";
		}
	}
}
