// Stand-in for the host program: the platform singleton that owns the main window and the managers.
package jp.elvera.framework;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.Reader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.elvera.framework.io.IOUtils;
import jp.elvera.framework.model.DefaultBiologicalTableManager;
import jp.elvera.framework.model.DefaultOrganismManager;
import jp.elvera.framework.model.DefaultRegionManager;
import jp.elvera.framework.model.DefaultSeriesManager;
import jp.elvera.framework.model.IBiologicalTableManager;
import jp.elvera.framework.model.IOrganismManager;
import jp.elvera.framework.model.IRegionManager;
import jp.elvera.framework.model.ISeriesManager;
import jp.elvera.framework.model.JsonData;
import jp.elvera.framework.preference.DefaultPreferenceManager;
import jp.elvera.framework.preference.IPreferenceManager;

public class SubioPlatform {
	private static SubioPlatform instance;
	private final DefaultOrganismManager organismManager = new DefaultOrganismManager();
	private final DefaultSeriesManager seriesManager = new DefaultSeriesManager();
	private final DefaultRegionManager regionManager = new DefaultRegionManager();
	private final DefaultBiologicalTableManager biologicalTableManager = new DefaultBiologicalTableManager();
	private final DefaultPreferenceManager preferenceManager = new DefaultPreferenceManager();
	private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
	private final AtomicBoolean changePending = new AtomicBoolean();
	private JFrame mainFrame;

	private SubioPlatform() {
		installUIDefaults();
		IOUtils.createFolders();
	}

	public static synchronized SubioPlatform getInstance() {
		if (instance == null) {
			instance = new SubioPlatform();
		}
		return instance;
	}

	/** The icons (blank) and colours the plug-ins read from UIManager. */
	private static void installUIDefaults() {
		ImageIcon blank = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
		for (String key : new String[] {"checkSelectedIcon", "checkSelectedDisabledIcon", "clearSelectedIcon", "clearSelectedDisabledIcon", "filterSampleIcon",
				"filterSampleDisabledIcon", "selectColumnsOpenedIcon", "selectColumnsClosedIcon", "selectColumnTabTrackIcon", "regionIcon", "valuedRegionIcon", "saveIcon", "copyIcon"}) {
			UIManager.put("subio." + key, blank);
		}
		UIManager.put("subio.selectColumnTabBackground", new Color(0xe0e0e0));
		UIManager.put("subio.chartSelectedItemColor", new Color(0xff8c00));
	}

	/** The main window (created on first use; Main fills and shows it). */
	public synchronized JFrame getMainFrame() {
		if (mainFrame == null) {
			mainFrame = new JFrame("Host stand-in");
		}
		return mainFrame;
	}

	public ISeriesManager getSeriesManager() {
		return seriesManager;
	}

	public IOrganismManager getOrganismManager() {
		return organismManager;
	}

	public IRegionManager getRegionManager() {
		return regionManager;
	}

	public IPreferenceManager getPreferenceManager() {
		return preferenceManager;
	}

	public IBiologicalTableManager getBiologicalTableManager() {
		return biologicalTableManager;
	}

	/** Replaces the whole state with a data file's (JSON, see README) and resets the selections. */
	public void load(Reader reader) {
		IOUtils.createFolders();
		JsonData.load(reader, organismManager, seriesManager, regionManager, biologicalTableManager);
		fireChanged();
	}

	/** Runs the listener on the event thread after the model changed. */
	public void addChangeListener(Runnable listener) {
		changeListeners.add(listener);
	}

	/** Tells the change listeners (once for changes close together). */
	public void fireChanged() {
		if (!changeListeners.isEmpty() && changePending.compareAndSet(false, true)) {
			SwingUtilities.invokeLater(() -> {
				changePending.set(false);
				changeListeners.forEach(Runnable::run);
			});
		}
	}
}
