package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Action to export particular series to user provided place. An instance of this
 * class is used only for a result panel.
 * 
 */
final class ExportAction extends AbstractAction {

    /**
     * Result panel that owns this action.
     */
    final SeriesResultPanel panel;

    /**
     * Create an instance.
     * 
     * @param resultPanel
     *            panel that owns this action
     */
    ExportAction(SeriesResultPanel resultPanel) {
        super("Export");
        this.panel = resultPanel;
    }

    /**
     * Display chooser to select export file.
     * 
     * @param e
     *            event object related with this call
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        AdvancedFileChooser chooser = new AdvancedFileChooser();
        // Only the .ssa filter is offered.
        chooser.setAcceptAllFileFilterUsed(false);

        FileNameExtensionFilter filter = new FileNameExtensionFilter("subio series archive(*.ssa)", "ssa");
        chooser.setFileFilter(filter);
        chooser.setExtensionFilterRequiredOnSaving(filter);

        // The default file name is "<series name>.ssa".
        chooser.setSelectedFile(new File(String.join(".", panel.result.seriesName, "ssa")));

        if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(panel.seriesDialog)) {
            return;
        }

        File exportFile = chooser.getSelectedFile();
        try {
            // Used as a name check that throws on an invalid path. It creates an empty file before
            // the export, and an existing file is left in place.
            exportFile.createNewFile();
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(chooser, "The file name is not valid.", chooser.getDialogTitle(),
                    JOptionPane.WARNING_MESSAGE);
            // Reopens the chooser, repeating until a usable name is chosen or the user cancels.
            actionPerformed(e);
            return;
        }

        // Export selected series.
        //
        FrameworkComponentUtilities.showMouseInterceptor(panel.seriesDialog);
        // The bar is reused across exports, so it is reset before being shown.
        panel.progressBar.setValue(0);
        panel.progressBar.setVisible(true);

        // The worker exports the series by its id.
        ExportWorker exportWorker = new ExportWorker(panel, panel.result.id, exportFile.toPath());
        // Forwards the worker's progress to this panel's bar on the event dispatch thread.
        exportWorker.addPropertyChangeListener(event -> panel.progressBar.setValue(((SwingWorker<?, ?>) event.getSource()).getProgress()));
        exportWorker.execute();
    }

}
