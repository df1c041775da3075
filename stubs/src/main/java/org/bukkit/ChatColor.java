// Stand-in of the Bukkit host API (see README.md): only what the plug-ins call.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), GRAY('7'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), BOLD('l'), UNDERLINE('n');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** The text without its colour codes, as players and the console are shown it. */
	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}
}
