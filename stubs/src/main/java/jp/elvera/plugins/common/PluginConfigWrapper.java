// Stand-in for the host program (not the host itself).
package jp.elvera.plugins.common;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.fluent.Parameters;
import org.apache.commons.configuration2.ex.ConfigurationException;

/** A plug-in's settings in a properties file: loaded or created at construction, saved on each setProperty. */
public class PluginConfigWrapper {
	private final FileBasedConfigurationBuilder<PropertiesConfiguration> builder;
	private final PropertiesConfiguration config;

	public PluginConfigWrapper(Path file) {
		try {
			Files.createDirectories(file.toAbsolutePath().getParent());
			File f = file.toFile();
			if (!f.exists()) {
				Files.createFile(file);
			}
			builder = new FileBasedConfigurationBuilder<>(PropertiesConfiguration.class)
					.configure(new Parameters().properties().setFile(f));
			config = builder.getConfiguration();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public PropertiesConfiguration getConfig() {
		return config;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return config.getBoolean(key, defaultValue);
	}

	public String getString(String key) {
		return config.getString(key);
	}

	/** Sets (null: removes) the value and saves the file. */
	public void setProperty(String key, Object value) {
		if (value == null) {
			config.clearProperty(key);
		} else {
			config.setProperty(key, value);
		}
		try {
			builder.save();
		} catch (ConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
