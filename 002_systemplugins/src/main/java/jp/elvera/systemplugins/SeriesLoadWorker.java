package jp.elvera.systemplugins;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IOrganism;
import jp.elvera.framework.model.IOrganismManager;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * A worker that loads the series of a result item.
 */
final class SeriesLoadWorker extends SwingWorker<Void, Void> {
	
	/**
	 * Item whose series will be loaded.
	 */
	final SeriesResultPanel item;
	
	/**
	 * Constructs {@code SeriesLoadWorker}.
	 * @param item an instance of {@code SeriesResultPanel}
	 * @throws NullPointerException {@code item} is {@code null}
	 */
	SeriesLoadWorker(final SeriesResultPanel item) {
		// Only item is checked; done() reads item.result and item.seriesDialog, so neither may be null
		// when the worker finishes.
		this.item = Objects.requireNonNull(item);
	};
	
	protected Void noOpResult() {
		return null;
	};
	
	/**
	 * Runs on the event dispatch thread after the no-op background step. The organism switch and
	 * series load therefore happen on that thread. The finally block always clears the busy flag
	 * and hides the interceptor.
	 */
	@Override
	protected void done() {
		try {
			// Always returns null here; it only rethrows a background failure as
			// ExecutionException.
			this.get();
			
			//Loads the series
			final SubioPlatform p = SubioPlatform.getInstance();
			final IOrganismManager m = p.getOrganismManager();
			final IOrganism selected = m.getSelectedElement();
			
			// A null selection also loads at once, without switching organisms.
			if(Objects.isNull(selected) || Objects.equals(this.item.result.organismId, selected.getID())) {
				//If no organism is selected or the selected organism is that of series,
				//the series is loaded immediately
				p.getSeriesManager().load(this.item.result.id);
			}else {
				//Otherwise, the organism of series is selected first
				//and the series is loaded when the selection changes
				m.getList()
					.stream()
					.filter(o -> Objects.equals(o.getID(), this.item.result.organismId))
					.findFirst()
					.ifPresent(o -> {
						// The listener is added before setSelectedElement so it catches the change
						// event. If no organism in the list matches, nothing is loaded.
						m.addPropertyChangeListener("selectedElement", new SeriesLoadListener(this, m, p));
						m.setSelectedElement(o);
					});
			};
		}catch(final InterruptedException exc) {
			ScanGenesOverSeries.logger.log(
				Level.WARNING,
				"Failed load series.",
				exc);
			JOptionPane.showMessageDialog(
				this.item.seriesDialog,
				"Loading series was failed.",
				"Scan Genes over Series",
				JOptionPane.ERROR_MESSAGE);
		}catch(final ExecutionException exc) {
			// Logs the cause, not the ExecutionException that wraps it.
			ScanGenesOverSeries.logger.log(
				Level.WARNING,
				"Failed load series.",
				exc.getCause());
			JOptionPane.showMessageDialog(
				this.item.seriesDialog,
				"Loading series was failed.",
				"Scan Genes over Series",
				JOptionPane.ERROR_MESSAGE);
		}finally {
			this.item.seriesDialog.owner.setKeepOpen(false);
			FrameworkComponentUtilities.hideMouseInterceptor();
		};
	};
	
	@Override
	protected Void doInBackground() {
		return this.noOpResult();
	};
}
