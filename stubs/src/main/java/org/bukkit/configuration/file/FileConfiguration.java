// Stand-in of the Bukkit host API (see README.md): only what the plug-ins call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** The top-level keys of a YAML file. */
public class FileConfiguration {
	private Map<String, Object> values = new LinkedHashMap<String, Object>();

	/** Reads the file, or starts empty when there is none. */
	public FileConfiguration(File file) {
		if (file.exists()) {
			try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
				Map<String, Object> read = new Yaml().load(in);
				if (read != null)
					values = read;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** False for a missing key or a value that is no boolean. */
	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(values.get(key));
	}

	/** Null for a missing key. */
	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
