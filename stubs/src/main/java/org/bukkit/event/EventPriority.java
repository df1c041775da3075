// Stand-in of the Bukkit host API (see README.md): only what the plug-ins call.
package org.bukkit.event;

/** Handlers run in this order, LOWEST first. */
public enum EventPriority {
	LOWEST, NORMAL, HIGHEST
}
