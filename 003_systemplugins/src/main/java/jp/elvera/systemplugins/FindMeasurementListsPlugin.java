package jp.elvera.systemplugins;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;

/**
 * <p>Purpose:
 * <p>Searching Measurement Lists or Pathway by keywords.
 */
public class FindMeasurementListsPlugin implements IActionPlugin {

    // Logger of class.
    static final Logger logger = Logger.getLogger(FindMeasurementListsPlugin.class.getName());

    // Label of this plug-in.
    private final static String label = "Find Measurement Lists / Pathways";

    // Quit or dispose method.
    @Override
    public void dispose() {
        // Closes the frame and drops the series; calling it again does nothing.
        if (frame != null) {
            frame.dispose();
            frame = null;
         }
        series = null;
    }

    // Creates a component to add interface.
    @Override
    public Component getComponent() {
        return null;
    }

    // Returns a label for plug-in item in plug-in menu.
    @Override
    public String getLabel() {
        return label;
    }

    // Returns an icon image for plug-in item in plug-in menu.
    @Override
    public Icon getLabelIcon() {
        return IconLoader.getIcon();
    }

    // Returns a setting object for plug-in menu.
    @Override
    public IPreference getPreference() {
        return null;
    }

    // Returns a ID for plug-in item in plug-in menu.
    @Override
    public String getID() {
        return this.getClass().getName();
    }

    /**
     * Gets the path to the tutorial page.
     * @return URL address of the technical information.
     */
    @Override
    public String getTutorialUrl() {
        return "https://docs.example/info_technical/319/import-msigdb-gene-sets-find-measurement-lists-or-pathways";
    }

    /**
     * Gets the plug-in description.
     *
     * @return A short description of the plugin.
     */
    @Override
    public String getDescription() {
        return "Searching Measurement Lists or Pathway by keywords.";
    }

    // Main process to execute actual task.
    @Override
    public void execute(Object obj) {
        SubioPlatform pf = SubioPlatform.getInstance();
        // A null selection stops here with a message, so the frame is never built without a
        // series.
        series = (ISeries) pf.getSeriesManager().getSelectedElement();
        if (series == null) {
            JOptionPane.showMessageDialog(pf.getMainFrame(),
                    "No Series is loaded.",
                    label,
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        frame = new FindMeasurementListsFrame(this);
        // The root nodes are set after construction, once buildLayout() has created both panels.
        frame.setMeasurementListRootNode(series.getMeasurementListTreeNode());
        frame.setPathwayRootNode(series.getPathwayTreeNode());
        // pack() gives the preferred height; the width is then fixed at 840 while that height is
        // kept.
        frame.pack();
        frame.setSize(840, frame.getPreferredSize().height);
        // Centred on screen only after the final size is set.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * Package-private so classes in this package can reach the open frame.
     */
    FindMeasurementListsFrame frame;

    // Keywords "and" / "or".
    final static private String andKeyword = "and";
    final static private String orKeyword = "or";

    ISeries series;

}
