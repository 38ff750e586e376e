// Stand-in for the host program: the folders the host writes to, under one base folder (system property elvera.home).
package jp.elvera.framework.io;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class IOUtils {
	public static final String FOLDER_BASE = System.getProperty("elvera.home", Paths.get(System.getProperty("user.home"), ".elvera-standin").toString());
	public static final String FOLDER_PLUGINS = Paths.get(FOLDER_BASE, "plugins").toString();
	public static final String FOLDER_TEMPORARY = Paths.get(FOLDER_BASE, "temp").toString();

	private IOUtils() {
	}

	/** Creates the plug-ins and temporary folders if they are missing. */
	public static void createFolders() {
		try {
			Files.createDirectories(Paths.get(FOLDER_PLUGINS));
			Files.createDirectories(Paths.get(FOLDER_TEMPORARY));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
