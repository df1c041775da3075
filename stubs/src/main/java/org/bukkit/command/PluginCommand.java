// Stand-in of the Bukkit host API (see README.md): only what the plug-ins call.
package org.bukkit.command;

/** A command that a plug-in's plugin.yml declares. */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
