/*
 * Starts the whole application from a small JSON data file and checks the result. The main frame
 * must be showing, and its first menu must be "Plug-ins", listing the labels of the
 * SystemPluginsLoader plugins in the same order. The data's only series must be selected. Windows
 * are closed after each test.
 */
package jp.elvera.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.elvera.framework.plugin.IPlugin;
import jp.elvera.systemplugins.GuiTest;
import jp.elvera.systemplugins.SystemPluginsLoader;

class MainTest {

	@AfterEach
	void close() {
		GuiTest.closeAll();
	}

	@Test
	void startListsTheLoadersPluginsInThePluginsMenu(@TempDir Path dir) throws Exception {
		// Single quotes keep the Java literal readable and are turned into double quotes to make
		// valid JSON.
		Path data = Files.writeString(dir.resolve("data.json"),
				"{'organisms': [{'id': 'hs', 'name': 'Human', 'platforms': [{'name': 'A', 'series': [{'id': 'ser1', 'name': 'Series 1'}]}]}]}".replace('\'', '"'));
		Main.main(new String[] {data.toString()});

		JFrame frame = SubioPlatform.getInstance().getMainFrame();
		// The menu is read on the event thread, since Swing components are not thread-safe.
		List<String> menu = GuiTest.onEdt(() -> {
			JMenu plugins = frame.getJMenuBar().getMenu(0);
			assertEquals("Plug-ins", plugins.getText());
			return IntStream.range(0, plugins.getItemCount()).mapToObj(i -> plugins.getItem(i).getText()).toList();
		});
		assertTrue(frame.isShowing());
		// Lists are compared, so the menu must keep the loader's order as well as its labels.
		assertEquals(Arrays.stream(new SystemPluginsLoader().loadPlugins()).map(IPlugin::getLabel).toList(), menu);
		assertEquals("ser1", SubioPlatform.getInstance().getSeriesManager().getSelectedElement().getID());
	}
}
