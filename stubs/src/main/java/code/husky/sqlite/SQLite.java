// Replacement of code.husky's SQLite class (see README.md): only what ChatKing calls, handed on
// to org.xerial:sqlite-jdbc.
package code.husky.sqlite;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.plugin.java.JavaPlugin;

public class SQLite {
	private final JavaPlugin plugin;
	private final String fileName;
	private Connection connection;

	public SQLite(JavaPlugin plugin, String fileName) {
		this.plugin = plugin;
		this.fileName = fileName;
	}

	/** Opens the file in the plug-in's data folder, again after a close. */
	public Connection openConnection() throws SQLException {
		connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), fileName).getPath());
		return connection;
	}

	public Connection getConnection() {
		return connection;
	}

	public void closeConnection() {
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
