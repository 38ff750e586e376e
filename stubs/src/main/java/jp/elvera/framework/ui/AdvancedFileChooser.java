// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** A file chooser that can append a required extension to the file chosen on saving. */
public class AdvancedFileChooser extends JFileChooser {
	private FileNameExtensionFilter requiredOnSaving;

	public AdvancedFileChooser() {
		super();
	}

	public void setExtensionFilterRequiredOnSaving(FileNameExtensionFilter filter) {
		this.requiredOnSaving = filter;
	}

	@Override
	public void approveSelection() {
		File file = getSelectedFile();
		if (getDialogType() == SAVE_DIALOG && requiredOnSaving != null && file != null && !requiredOnSaving.accept(file)) {
			setSelectedFile(new File(file.getPath() + "." + requiredOnSaving.getExtensions()[0]));
		}
		super.approveSelection();
	}
}
