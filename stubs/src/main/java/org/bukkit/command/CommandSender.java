// Stand-in of the Bukkit host API (see README.md): only what the plug-ins call.
package org.bukkit.command;

public interface CommandSender {
}
