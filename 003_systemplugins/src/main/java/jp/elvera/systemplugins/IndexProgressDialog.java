package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A dialog window to display progress on search item indexing.
 * 
 */
final class IndexProgressDialog extends JDialog {

    /**
     * Display progress percentage if available.
     */
    private final JProgressBar progressBar = new JProgressBar();

    /**
     * Display progress description to show which item is now being processed if
     * possible.
     */
    private final JLabel progressLabel = new JLabel();

    /**
     * Background processor for indexing.
     */
    private IndexBuildWorker buildWorker;

    /**
     * Dialog window that created this instance.
     */
    final SeriesScanDialog seriesDialog;

    /**
     * Create an instance.
     * 
     * @param owner
     *            series dialog window which is generating this instance
     */
    IndexProgressDialog(SeriesScanDialog owner) {
        // Modal, so showIndexDialog blocks on setVisible(true) until this dialog is hidden.
        super(owner, "Updating Search Index...", true);
        this.seriesDialog = owner;

        setIconImage(IconLoader.getIcon().getImage());
        setResizable(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(10, 10));
        ((JComponent) contentPane).setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));

        contentPane.add(progressLabel, BorderLayout.NORTH);
        contentPane.add(progressBar, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(new JButton(new CancelAction(this)));

        // Indexing starts in the constructor, before the caller packs and shows the dialog.
        startIndexing();
    }

    /**
     * Cancel current worker if this dialog is disposed before progress
     * finishes.
     */
    @Override
    public void dispose() {
        // Cancelling the worker makes its done() receive a CancellationException, which only logs.
        super.dispose();
        if (Objects.nonNull(buildWorker)) {
            buildWorker.cancel(true);
            // Cleared so a repeated dispose does not cancel again.
            buildWorker = null;
        }
    }

    /**
     * Start a new indexing progress asynchronously.
     */
    private void startIndexing() {
        if (Objects.nonNull(buildWorker)) {
            // Guards against two workers writing the same temporary database.
            buildWorker.cancel(true);
        }

        buildWorker = new IndexBuildWorker(this);
        // The listener handles every property change, including state changes, and refreshes both
        // the label and the bar each time.
        buildWorker.addPropertyChangeListener(event -> {
            IndexBuildWorker worker = (IndexBuildWorker) event.getSource();
            progressLabel.setText(MessageFormat.format("Indexing {0}.", worker.getCurrentName()));
            progressBar.setValue(worker.getProgress());
        });

        buildWorker.execute();
    }

}
