package jp.elvera.systemplugins;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;

/**
 * <pre>
 * AddRemoveSamplesPlugin
 * Allows to add and remove samples of the selected series.
 * </pre>
 */
public class AddRemoveSamplesPlugin implements IActionPlugin {
    
    static final Logger logger = Logger.getLogger(AddRemoveSamplesPlugin.class.getName());
    
    // Label of AddRemoveSamplesPlugin.
    private final static String label = "Add/Remove Samples";

    /////////////////////////////////////
    // Implementation of quit method.
    /////////////////////////////////////
    @Override
    public void dispose() {
        // Closes the frame and drops the series; calling it again does nothing.
        if (frame != null) {
            frame.dispose();
            frame = null;
        }
        series = null;
    }
    
    /**
     * <p>
     * Gets a component to add interface.
     *
     * @return component to add interface.
     */
    @Override
    public Component getComponent() {
        return null;
    }

    /**
     * <p>
     * Gets a label for plug-in item in plug-in menu.
     *
     * @return label.
     */
    @Override
    public String getLabel() {
        return label;
    }

    /**
     * <p>
     * Gets a ID for plug-in item in plug-in menu.
     *
     * @return ID of the plug-in.
     */
    @Override
    public String getID() {
        return this.getClass().getName();
    }

    /**
     * <p>
     * Gets an icon image for plug-in item in plug-in menu.
     *
     * @return image.
     */
    @Override
    public Icon getLabelIcon() {
        return IconLoader.getIcon();
    }
    
    /**
     * Gets the path to the tutorial page.
     *
     * @return URL address of the technical information.
     */
    @Override
    public String getTutorialUrl() {
        return "https://docs.example/info_technical/284/copying-a-series-modifying-samples-of-a-series"; 
    }
    
    /**
     * <p>
     * Returns plug-in description.
     *
     * @return A short description of the plugin.
     */
    @Override
    public String getDescription() {
        return "Modifying samples of a series.";
    }
    
    /**
     * <p>
     * Gets a setting object for plug-in menu
     *
     * @return preference.
     */
    @Override
    public IPreference getPreference() {
        return null;
    }

    /**
     * <p>
     * Implements process to execute actual task.
     *
     */
    @Override
    public void execute(Object obj) {
        SubioPlatform pf = SubioPlatform.getInstance();
        
        // The selected element is cast to ISeries; null means no series is selected, so a message
        // is shown and nothing opens.
        this.series = (ISeries) pf.getSeriesManager().getSelectedElement();
        if (this.series == null) {
            JOptionPane.showMessageDialog(pf.getMainFrame(), "No Series is loaded.", AddRemoveSamplesPlugin.label, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        // series is already set when the dialog is built with this plug-in.
        frame = new SampleSelectionDialog(this);
        // pack() sizes the frame first, because setLocationRelativeTo(null) centres it on screen
        // using its current size.
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
    
    private JFrame frame;
    
    /**
     * Package-private so classes in this package can reach the selected series.
     */
    ISeries series;
    
}
