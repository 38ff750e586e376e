/*
 * Builds the search window with two tabs, one panel for measurement lists and one for pathways,
 * both created from the same plugin, above a bottom bar holding a tutorial link and a close
 * button. The constructor builds every panel through buildLayout. The plugin then hands each panel
 * its tree root through setMeasurementListRootNode and setPathwayRootNode. Closing the window
 * disposes it rather than hiding it.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Main frame of FindMeasurementListsPlugin.
 *
 */
class FindMeasurementListsFrame extends JFrame {

    // Measurement list panel.
    private MeasurementListPanel measurementListsPanel;

    // Pathway panel.
    private PathwayPanel pathwaysPanel;

    // Plugin used to build FindMeasurementListsFrame
    final FindMeasurementListsPlugin plugin;

    // Constructor
    FindMeasurementListsFrame(FindMeasurementListsPlugin plugin) {
        // The plugin must be set before buildLayout runs, because both panels and the tutorial
        // link read it while they are being built.
        this.plugin = plugin;
        this.setIconImage(IconLoader.getIcon().getImage());
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setTitle("Find Measurement Lists / Pathways");
        // Keeps the window above all other windows, including the main frame it was opened from.
        this.setAlwaysOnTop(true);
        buildLayout();
    }

    private void buildLayout() {
        setLayout(new BorderLayout());
        JTabbedPane tabPane = new JTabbedPane();
        this.add(tabPane, BorderLayout.CENTER);

        // Measurement List.
        this.measurementListsPanel = new MeasurementListPanel(plugin);
        tabPane.add(measurementListsPanel, "Measurement List");
        
        // Pathway.
        this.pathwaysPanel = new PathwayPanel(plugin);
        tabPane.add(pathwaysPanel, "Pathway");
        
        // Closing panel.
        JPanel closePanel = new JPanel();
        this.add(closePanel, BorderLayout.SOUTH);
        closePanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
        // A horizontal BoxLayout is used so that the glue added below can push the close button to
        // the right edge while the tutorial link stays on the left.
        closePanel.setLayout(new BoxLayout(closePanel, BoxLayout.X_AXIS));
        closePanel.add(FrameworkComponentUtilities.createOpenTutorialLink(plugin.getTutorialUrl()));
        closePanel.add(Box.createHorizontalGlue());
        closePanel.add(new JButton(new CloseAction(this)));
    }

    /**
     * Safe to call only after construction has finished; by then buildLayout has created the
     * panel, so the field is never null here.
     */
    void setMeasurementListRootNode(SeriesItemTreeNode node) {
        measurementListsPanel.setRootNode(node);
    }

    void setPathwayRootNode(SeriesItemTreeNode node) {
        pathwaysPanel.setRootNode(node);
    }
}
