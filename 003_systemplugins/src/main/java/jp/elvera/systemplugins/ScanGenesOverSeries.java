package jp.elvera.systemplugins;

import java.awt.Component;
import java.awt.Dimension;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import javax.swing.Icon;

import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;

/**
 * <pre>
 * ScanGenesOverSeries
 * Plug-in that scans genes over all series.
 * </pre>
 */
public class ScanGenesOverSeries implements IActionPlugin {

    static final Logger logger = Logger.getLogger(ScanGenesOverSeries.class.getName());

    // Label of ScanGenesOverSeries plug-in
    private final static String label = "Scan Genes over Series";

    // Name of ScanGenesOverSeries database file in the plug-in folder
    private final static String dbFileName = "ScanGenesOverSeries.db";

    /**
     * When true, dispose() leaves the window open and keeps its reference; execute() resets it to
     * false before each run.
     */
    private boolean keepOpen = false;

    // Window of the plug-in
    SeriesScanDialog window;

    // Path to ScanGenesOverSeries database in the plug-in folder
    final static Path dbPath = SystemPluginsLoader.pluginFolder.resolve(dbFileName);

    // Constructor
    public ScanGenesOverSeries() {
    }
    
    @Override
    public Component getComponent() {
        return null;
    }
  
    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Icon getLabelIcon() {
        return IconLoader.getIcon();
    }  

    @Override
    public IPreference getPreference() {
        return null;
    }

    @Override
    public String getDescription() {
        return "Overviewing a lot of multi-omics data sets in your Genova Workbench.";
    }

    @Override
    public String getTutorialUrl() {
        return "https://docs.example/info_technical/283/overviewing-patterns-of-a-selected-gene-over-all-series";
    }

    @Override
    public String getID() {
        return this.getClass().getName();
    }

    @Override
    public void execute(Object obj) {
        // Cleared first so a dispose() after this run closes the new window unless something sets
        // the flag again.
        this.setKeepOpen(false);
        window = new SeriesScanDialog(this);
        window.setSize(new Dimension(720, 640));
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }

    @Override
    public void dispose() {
        // Nothing is torn down while keepOpen is set, so a later dispose() can still close the
        // window.
        if (Objects.nonNull(window) && !this.isKeepOpen()) {
            // Only a window that is still displayable is disposed; the reference is cleared either
            // way.
            if (window.isDisplayable()) {
                window.dispose();
            }
            window = null;
        }
    }

    private boolean isKeepOpen() {
        return keepOpen;
    }

    final void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    // One visible parameter of a series, as stored in the parameters column of the index
    static class ParameterGson {
        String name;
        List<ParameterValueGson> values;
    }

    // One sample group's value of a parameter: RGB colour and value text
    static class ParameterValueGson {
        int color;
        String value;
    }
}
