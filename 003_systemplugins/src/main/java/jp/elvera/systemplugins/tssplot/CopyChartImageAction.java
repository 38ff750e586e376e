/*
 * An action that copies a snapshot of the plot panel to the system clipboard. The snapshot is
 * wrapped in an ImageTransferable that offers it only in the standard image flavor.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Copies the chart image, axes and plot, to the clipboard.
 */
@SuppressWarnings("serial")
final class CopyChartImageAction extends AbstractAction {

	final AbstractPlotPanel panel;

	CopyChartImageAction(final AbstractPlotPanel panel) {
		super("Copy the Chart Image");
		this.panel = panel;

		// Tooltips
		this.putValue(Action.SHORT_DESCRIPTION, this.getValue(Action.NAME));
		// UIManager.getIcon gives null when the key is not registered, and the action then has no
		// icon.
		this.putValue(Action.SMALL_ICON, UIManager.getIcon("subio.copyIcon"));
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final JPanel chart = this.panel.mainPanel;
		// A panel with no width or height has nothing to draw, so no snapshot is taken.
		if (chart.getWidth() <= 0 || chart.getHeight() <= 0)
			return;
		// Passing a null owner means no callback is made when another copy replaces this content.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageTransferable(this.panel.createSnapshot()), null);
	}

	/**
	 * Offers one image in the image flavor.
	 */
	static final class ImageTransferable implements Transferable {

		private final Image image;

		ImageTransferable(final Image image) {
			this.image = image;
		}

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { DataFlavor.imageFlavor };
		}

		@Override
		public boolean isDataFlavorSupported(final DataFlavor flavor) {
			return DataFlavor.imageFlavor.equals(flavor);
		}

		@Override
		public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
			// The Transferable contract requires this exception for any flavor not listed in
			// getTransferDataFlavors.
			if (!isDataFlavorSupported(flavor))
				throw new UnsupportedFlavorException(flavor);
			return this.image;
		}
	}
}
