/*
 * Loader that presents the system plug-ins to the framework under one id, label, icon and
 * versioned name. createPlugins builds all eleven plug-ins together. It first creates one
 * PluginConfigWrapper on settings.prefs in the plug-in folder and passes it to the two plug-ins
 * that accept a config. loadPlugins builds the array on its first call and returns the same array
 * on every later call. The loader offers no preference object, and trial mode is always off.
 */
package jp.elvera.systemplugins;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import jp.elvera.framework.io.IOUtils;
import jp.elvera.framework.plugin.AbstractPluginLoader;
import jp.elvera.framework.plugin.IPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.plugins.common.PluginConfigWrapper;
import jp.elvera.systemplugins.regionscorefilter.RegionScoreFilterPlugin;
import jp.elvera.systemplugins.tssplot.TssPlotPlugin;

/**
 * <pre>
 * SystemPluginsLoader
 * Loads the system plug-ins.
 * </pre>
 */
public class SystemPluginsLoader extends AbstractPluginLoader {
    
    private static final Logger logger = Logger.getLogger(SystemPluginsLoader.class.getName());
    
    private static final String version = "1.0";
    
    private static final String label = "System Plug-in";
    
    /**
     * Class name plus version, e.g. "jp.elvera.systemplugins.SystemPluginsLoader_1.0".
     */
    private static final String pluginName = SystemPluginsLoader.class.getName() + "_" + version;
    
    private static final String id = "307-01";
    
    /**
     * Located under the framework's plugins folder and package-visible; ScanGenesOverSeries
     * resolves its database file here. It must be declared above settingsPath, because a static
     * field cannot refer by simple name to one declared after it.
     */
    static final Path pluginFolder = Paths.get(IOUtils.FOLDER_PLUGINS, "jp.elvera.systemplugins_1.0");
    
    private static final Path settingsPath = pluginFolder.resolve("settings.prefs");
    
    private final static ImageIcon icon = new ImageIcon(SystemPluginsLoader.class.getClassLoader().getResource("icons/Icon_System_16.png"));
    
    /**
     * Constructor
     */
    public SystemPluginsLoader() {
        super();
        // The field is final, so the constructor has to assign it; null means the loader offers no
        // preference object.
        preference = null;
    }
    
    private IPlugin[] createPlugins() {
        // A single wrapper is shared so that ImportMSigDbPlugin and RegionScoreFilterPlugin both
        // read and write the same settings.prefs file.
        PluginConfigWrapper pConfig = new PluginConfigWrapper(settingsPath);
        
        return new IPlugin[]{
            new FindMeasurementListsPlugin(),
            new ImportMSigDbPlugin(pConfig),
            new MeasurementListImportPlugin(),
            new ScanGenesOverSeries(),
            new TssPlotPlugin(),
            new CopySeriesPlugin(),
            new AddRemoveSamplesPlugin(),
            new FindMatchedSamplesPlugin(),
            new MeasurementToRegionPlugin(),
            new RegionScoreFilterPlugin(pConfig),
            new SoftFileExportPlugin()
        };
    }
    
    @Override
    public String getID() {
        return id;
    }
    
    @Override
    public String getLabel() {
        return label;
    }
    
    @Override
    public Icon getLabelIcon() {
        return icon;
    }
    
    @Override
    public String getName() {
        return pluginName;
    }
    
    @Override
    public IPreference getPreference() {
        return preference;
    }
    
    @Override
    public boolean isTrialMode() {
        return false;
    }
    
    @Override
    public IPlugin[] loadPlugins() {
        // On the first call the plug-ins are built; later calls return those same instances, so
        // any state they hold, such as an open dialog, carries over between calls.
        if (plugins == null) {
            plugins = createPlugins();
        }
        return plugins;
    }
    
    private final IPreference preference;
    
    /**
     * Stays null until loadPlugins first fills it.
     */
    private IPlugin[] plugins = null;
}
