/*
 * Action plug-in that opens the MSigDB gene set import dialog, but only when the platform has a
 * series selected. If nothing is selected, execute shows an information message and stops.
 * Otherwise it disposes any dialog left from an earlier run and creates a fresh MSigDbImportDialog
 * for this plugin, so the plugin holds at most one dialog at a time. dispose releases that dialog
 * and clears the field, so the next execute starts with a new one. The config wrapper comes from
 * the loader.
 */
package jp.elvera.systemplugins;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Objects;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.plugins.common.PluginConfigWrapper;

/**
 * <pre>
 * ImportMSigDbPlugin
 * This plugin allows to import gene sets of MSigDB.
 * </pre>
 */
public class ImportMSigDbPlugin implements IActionPlugin {

    static final Logger logger = Logger.getLogger(ImportMSigDbPlugin.class.getName());

    // Label of ImportMSigDbPlugin
    private static final String label = "Import MSigDB Gene Sets";

    private static final String from = "from MSigDB";

    private static final String geneSetsFilePathKey = "importMSigDbGeneSets.geneSetsFilePath";

    private JDialog dialog;

    /**
     * SystemPluginsLoader passes the same wrapper to RegionScoreFilterPlugin, so both plug-ins
     * read and write one settings store.
     */
    final PluginConfigWrapper config;

    static final String[] columnNames = new String[] {
        "Collection",
        "Sub Category",
        "Organism",
        "Chip",
        "# Genes",
        "Name",
        "Description"
    };

    /**
     * Package-private, so only code in this package, such as SystemPluginsLoader, can create the
     * plugin and supply its config.
     */
    ImportMSigDbPlugin(PluginConfigWrapper config) {
        this.config = config;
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
    public String getID() {
        return this.getClass().getName();
    }

    @Override
    public String getTutorialUrl() {
        return "https://docs.example/info_technical/319/import-msigdb-gene-sets-find-measurement-lists-or-pathways";
    }
 
    @Override
    public String getDescription() {
        return "Importing gene sets of MSig DB, defined in several biological contexts.";
    }

    @Override
    public void execute(Object obj) {
        SubioPlatform pf = SubioPlatform.getInstance();
        // The series is only checked for presence here and is not stored; the dialog receives the
        // plugin, not the series.
        ISeries series = (ISeries) pf.getSeriesManager().getSelectedElement();
        if (Objects.isNull(series)) {
            JOptionPane.showMessageDialog(pf.getMainFrame(), "No Series is loaded.", ImportMSigDbPlugin.label, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Disposes the dialog from an earlier run before the field is overwritten; without this,
        // the old window would stay open with nothing left that refers to it.
        if (Objects.nonNull(dialog)) {
            dialog.dispose();
        }
        dialog = new MSigDbImportDialog(this);
        dialog.setSize(new Dimension(730, 640));
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    @Override
    public void dispose() {
        if (Objects.nonNull(dialog)) {
            dialog.setVisible(false);
            dialog.dispose();
            // Clearing the field makes the null check in execute skip the dispose call on the next
            // run.
            dialog = null;
        }
    }

}
