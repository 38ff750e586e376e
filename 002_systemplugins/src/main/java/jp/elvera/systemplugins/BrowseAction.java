package jp.elvera.systemplugins;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * Picks an MSigDB gene sets file (XML or GMT) and loads it into the dialog.
 */
class BrowseAction extends AbstractAction {

    final MSigDbImportDialog dialog;

    BrowseAction(MSigDbImportDialog dialog) {
        super(String.format("Browse%s", FrameworkComponentUtilities.ELLIPSIS));
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AdvancedFileChooser fileChooser = new AdvancedFileChooser();
        fileChooser.setFileFilter(new FileNameExtensionFilter("MSigDB gene sets file (*.xml, *.gmt)", "xml", "gmt"));
        if (Objects.nonNull(dialog.geneSetsFile)) {
            fileChooser.setCurrentDirectory(dialog.geneSetsFile.getParentFile());
        }
        // Cancel leaves the loaded file as it is.
        if (JFileChooser.APPROVE_OPTION != fileChooser.showOpenDialog(dialog)) {
            return;
        }
        File file = fileChooser.getSelectedFile();
        // The parse workers read geneSetsFile, so it is set before loadFile.
        dialog.geneSetsFile = file;
        dialog.loadFile(file);
    }

}
