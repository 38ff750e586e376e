/*
 * Opens a dialog for importing several text files at once as measurement lists for the currently
 * selected series. The execute method checks that a series is selected and shows an information
 * message when none is. Otherwise it replaces any open dialog with a new MeasurementImportDialog
 * that is given this plugin as its owner. That dialog can use the package-visible column names,
 * colors and the two worker fields. The dispose method hides and releases the dialog, so a later
 * execute starts from scratch.
 */
package jp.elvera.systemplugins;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Objects;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;

/**
 * Import measurement lists.
 *
 */
public class MeasurementListImportPlugin implements IActionPlugin
{
    /** Logger. */
    static final Logger LOGGER = Logger.getLogger(MeasurementListImportPlugin.class.getName());

    /** Plugin Label. */
    private static final String TITLE = "Import Measurement Lists";

    // Line count table column names
    static final String[] LINE_COUNT_COLUMNS = new String[] {"Path", "# Lines"};

    // Match table column names
    static final String[] MATCH_COLUMNS = new String[] {"Path", "# Data Rows", "# Matched"};

    // Line count table error color
    static final Color ERROR_COLOR = new Color(255, 200, 200);

    // Line count table warning color
    static final Color WARNING_COLOR = new Color(240, 230, 160);

    //Line count table information color
    static final Color INFO_COLOR = new Color(220, 220, 255);

    /** Import measurement list dialog. */
    private JDialog dialog;

    /** Import measurement list worker. */
    SwingWorker worker;

    /** Scan, preview or initial load task; the dialog cancels it on dispose. */
    SwingWorker importTask;

    @Override
    public void execute(Object source)
    {

        // The platform singleton supplies both the series manager checked below and the main frame
        // used as the message's parent.
        SubioPlatform platform = SubioPlatform.getInstance();

        // A series must be loaded
        if (Objects.isNull((ISeries)platform.getSeriesManager().getSelectedElement()))
        {
            // Returning here leaves any dialog from an earlier call open and unchanged.
            JOptionPane.showMessageDialog(platform.getMainFrame(), "No Series is loaded.", TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Only one dialog is kept at a time, so repeated menu clicks close the previous window
        // instead of stacking new ones.
        if (Objects.nonNull(this.dialog))
        {
            this.dialog.dispose();
        }

        this.dialog = new MeasurementImportDialog(this);

        this.dialog.setSize(new Dimension(720, 640));
        // Passing null centers the dialog on the screen rather than over a frame.
        this.dialog.setLocationRelativeTo(null);
        this.dialog.setVisible(true);
    }

    @Override
    public void dispose()
    {
        if (Objects.nonNull(this.dialog))
        {
            this.dialog.setVisible(false);
            this.dialog.dispose();
            // Clearing the field means a later execute or dispose has nothing to release.
            this.dialog = null;
        }
    }

    @Override
    public Component getComponent()
    {
        // This action has no component of its own to embed.
        return null;
    }

    @Override
    public String getLabel()
    {
        return TITLE;
    }

    @Override
    public Icon getLabelIcon()
    {
        return IconLoader.getIcon();
    }

    @Override
    public IPreference getPreference()
    {
        return null;
    }

    @Override
    public String getID()
    {
        // The fully qualified class name serves as a unique, fixed identifier.
        return this.getClass().getName();
    }

    @Override
    public String getTutorialUrl()
    {
    	return "https://docs.example/info_technical/318/find-matched-samples";
    
    }

    @Override
    public String getDescription()
    {
        return "Importing multiple text files as measurement lists at one time.";
    }
}
