/*
 * Builds the non-modal window for importing measurement lists: a root directory field, a file
 * table, an annotation table with match options, a preview of one file, and a matching-result
 * table. Background work runs as tasks held in plugin.importTask: InitialLoadTask when the window
 * opens, FileScanner for a chosen directory and FilePreviewTask when a file row is selected. Each
 * new task takes that one slot, and dispose cancels whichever is still running. The annotation
 * table and its combo box, and the preview's selected cell and the two spinners, are kept in step
 * in both directions. updateMatchButtonState gates the Match action on loaded annotation columns,
 * files and preview rows, and on a delimiter when splitting.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.ui.DefaultTable;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.PlaceholderTextField;
import jp.elvera.framework.ui.UneditableTableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

class MeasurementImportDialog extends JDialog {

    /**
     * Property name whose change events carry task progress to the progress bar; the new value is
     * cast to int, so it must be an Integer.
     */
    private static final String PROGRESS_PROPERTY = "progress";

    Path rootDirectory;

    /**
     * Path and measurement-list pairs; cleared together with the result table each time a new
     * directory scan begins.
     */
    final List<Pair<Path, IMeasurementList>> matchedPairs = new ArrayList<>();

    final MeasurementListImportPlugin plugin;

    /**
     * Not editable by typing; a BrowseDirectoryAction button and a DirectoryDropHandler are
     * attached to it instead.
     */
    final JTextField rootDirectoryField = new PlaceholderTextField("The path of root directory of measurement lists.");

    final JTable fileListTable;

    final JLabel fileCountLabel = new JLabel(" ");

    final JTable annotationTable;

    final JLabel annotationLineCountLabel = new JLabel(" ");

    /**
     * Its selected index mirrors the annotation table's selected column index, kept in step by
     * listeners in both directions.
     */
    final JComboBox<String> annotationColumnToMatchComboBox = new JComboBox<>();

    final JCheckBox splitCheckBox = new JCheckBox(new SplitValuesToggleAction(this));

    /**
     * Starts disabled, in line with the unchecked split box whose action is
     * SplitValuesToggleAction.
     */
    final JTextField delimiterField = new JTextField(4);

    final JCheckBox caseSensitiveCheckBox = new JCheckBox("Case Sensitive");

    final JTable fileContentTable;

    final JLabel fileLineCountLabel = new JLabel(" ");

    /**
     * One-based header row of the preview; its maximum starts at 1, so the spinner arrows cannot
     * move it until the maximum is raised.
     */
    final SpinnerNumberModel headerRowSpinnerModel = new SpinnerNumberModel(1, 1, 1, 1);

    /**
     * One-based column of the preview file to match; it starts with the same 1 to 1 range as the
     * header row.
     */
    final SpinnerNumberModel columnToMatchSpinnerModel = new SpinnerNumberModel(1, 1, 1, 1);

    final JTable matchingResultTable;

    final JLabel matchedFileCountLabel = new JLabel(" ");

    final JProgressBar progressBar = new JProgressBar();

    /**
     * Enabled only through updateMatchButtonState; scanRootDirectory and the constructor turn it
     * off.
     */
    private final TryMatchingAction matchAction;

    final ImportMeasurementListsAction importAction;

    MeasurementImportDialog(MeasurementListImportPlugin plugin) {
        // Owned by the platform main frame; the false flag makes the dialog non-modal, so the main
        // window stays usable while it is open.
        super(SubioPlatform.getInstance().getMainFrame(), "Import Measurement Lists", false);
        this.plugin = Objects.requireNonNull(plugin);
        // The file list starts empty with LINE_COUNT_COLUMNS headers; the selection listener below
        // reads a Path from column 0 and a long from column 1.
        this.fileListTable = new FileListTable(this, new UneditableTableModel(new Object[][] { }, MeasurementListImportPlugin.LINE_COUNT_COLUMNS));
        this.annotationTable = new AnnotationTable(this);
        // The preview is a plain DefaultTable with an empty model; its coloring comes from
        // FileContentCellRenderer, registered for Object further down.
        this.fileContentTable = new DefaultTable(new UneditableTableModel());
        this.matchingResultTable = new MatchingResultTable(this, new UneditableTableModel(new Object[][] { }, MeasurementListImportPlugin.MATCH_COLUMNS));
        this.matchAction = new TryMatchingAction(this);
        this.importAction = new ImportMeasurementListsAction(this);
        // APPLICATION_EXCLUDE keeps this dialog usable while another application-modal dialog is
        // showing.
        this.setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
        // The cast assumes getLabelIcon returns an ImageIcon; any other Icon type throws
        // ClassCastException.
        this.setIconImage(((ImageIcon)plugin.getLabelIcon()).getImage());
        this.setResizable(true);
        // Closing the window calls dispose, which is where a running task gets cancelled.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        FrameworkComponentUtilities.makeClosableWithEscapeKey(this);

        // Main Layout
        Container contentPane = this.getContentPane();
        ((JComponent)contentPane).setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        contentPane.setLayout(new BorderLayout(5, 5));

        // Top Panel
        JPanel topPanel = new JPanel();
        contentPane.add(topPanel, BorderLayout.NORTH);
        topPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

        // Root Directory
        topPanel.add(new JLabel("Root Directory"));
        topPanel.add(Box.createHorizontalStrut(5));
        topPanel.add(this.rootDirectoryField);
        // Read-only so the directory can only arrive through the browse button or a drop.
        this.rootDirectoryField.setEditable(false);
        topPanel.add(new JButton(new BrowseDirectoryAction(this)));

        // Center Panel
        JPanel centerPanel = new JPanel();
        contentPane.add(centerPanel, BorderLayout.CENTER);
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

        // Panel - 1
        JPanel panel1 = new JPanel(new BorderLayout());
        centerPanel.add(panel1);

        // File List
        panel1.add(new JScrollPane(this.fileListTable), BorderLayout.CENTER);
        // Cells reported as Object, such as the Path in column 0, use a plain
        // DefaultTableCellRenderer, which shows each value's toString.
        this.fileListTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
        // Single selection, so the preview listener only ever sees one file row.
        this.fileListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        panel1.add(this.fileCountLabel, BorderLayout.SOUTH);
        this.fileCountLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this.fileCountLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

        centerPanel.add(Box.createVerticalStrut(10));

        // Panel - 2
        JPanel panel2 = new JPanel();
        centerPanel.add(panel2);
        GroupLayout layout = new GroupLayout(panel2);
        panel2.setLayout(layout);

        // Annotation
        JLabel annotationLabel = new JLabel("Annotation Column to Match");
        this.annotationTable.setSelectionForeground(Color.BLACK);
        // The selected annotation column gets black text on WARNING_COLOR, the same color
        // FileContentCellRenderer gives the preview's match column.
        this.annotationTable.setSelectionBackground(MeasurementListImportPlugin.WARNING_COLOR);
        this.annotationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Only whole columns can be selected, because a column, not a cell, is what gets matched.
        this.annotationTable.setRowSelectionAllowed(false);
        this.annotationTable.setColumnSelectionAllowed(true);
        // Columns keep their own widths and the table scrolls sideways instead of squeezing many
        // columns into the view.
        this.annotationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane annotationScrollPane = new JScrollPane(this.annotationTable);

        JLabel annotationColumnLabel = new JLabel("Column to Match");

        this.delimiterField.setEnabled(false);

        // File Contents
        JLabel fileFormatLabel = new JLabel("File Format to Import (these settings will be applied to all files)");

        // One cell at a time: its row is the header row and its column the column to match, and
        // the renderer colors the table from both.
        this.fileContentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.fileContentTable.setRowSelectionAllowed(true);
        this.fileContentTable.setColumnSelectionAllowed(true);
        this.fileContentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.fileContentTable.setDefaultRenderer(Object.class, new FileContentCellRenderer(this));

        JScrollPane fileContentScrollPane = new JScrollPane(this.fileContentTable);

        JLabel headerRowLabel = new JLabel("Header Row");
        JSpinner headerRowSpinner = new JSpinner(this.headerRowSpinnerModel);

        JLabel fileColumnToMatchLabel = new JLabel("Column to Match");
        JSpinner columnToMatchSpinner = new JSpinner(this.columnToMatchSpinnerModel);

        // Two columns side by side, annotation on the left and file format on the right, 10 pixels
        // apart; the combo box is capped at 200 pixels and the delimiter field and spinners at
        // 100.
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addGroup(
                    layout.createParallelGroup()
                        .addGroup(layout.createSequentialGroup().addGap(5).addComponent(annotationLabel).addGap(5))
                        .addComponent(annotationScrollPane)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(5).addComponent(this.annotationLineCountLabel).addGap(5))
                        .addGroup(layout.createSequentialGroup().addGap(5).addComponent(annotationColumnLabel).addComponent(this.annotationColumnToMatchComboBox, 1, 200, 200))
                        .addGroup(layout.createSequentialGroup().addGap(5).addComponent(this.splitCheckBox).addComponent(this.delimiterField, 1, 100, 100).addGap(10).addComponent(this.caseSensitiveCheckBox))
                )
                .addGap(10)
                .addGroup(
                    layout.createParallelGroup()
                        .addGroup(layout.createSequentialGroup().addGap(5).addComponent(fileFormatLabel).addGap(5))
                        .addComponent(fileContentScrollPane)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(5).addComponent(this.fileLineCountLabel).addGap(5))
                        .addGroup(layout.createSequentialGroup().addGap(5).addComponent(headerRowLabel).addComponent(headerRowSpinner, 1, 100, 100).addGap(10).addComponent(fileColumnToMatchLabel).addComponent(columnToMatchSpinner, 1, 100, 100).addGap(5))
                )
        );

        // Each vertical band puts the left and right items on a shared baseline, so the labels,
        // tables, count labels and option rows line up across both sides.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(annotationLabel)
                        .addComponent(fileFormatLabel)
                )
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(annotationScrollPane)
                        .addComponent(fileContentScrollPane)
                )
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(this.annotationLineCountLabel)
                        .addComponent(this.fileLineCountLabel)
                )
                .addGap(5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(annotationColumnLabel)
                        .addComponent(this.annotationColumnToMatchComboBox)
                        .addComponent(headerRowLabel)
                        .addComponent(headerRowSpinner)
                        .addComponent(fileColumnToMatchLabel)
                        .addComponent(columnToMatchSpinner)
                )
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(this.splitCheckBox)
                        .addComponent(this.delimiterField)
                        .addComponent(this.caseSensitiveCheckBox)
                )
        );

        // Panel - 3
        JPanel panel3 = new JPanel();
        centerPanel.add(panel3);
        panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));
        panel3.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        // Button Panel
        panel3.add(Box.createHorizontalGlue());

        // Try-Match Button
        JButton matchButton = new JButton(this.matchAction);
        // Match starts disabled; updateMatchButtonState turns it on once annotations, files and
        // preview rows are present.
        this.matchAction.setEnabled(false);
        panel3.add(matchButton);

        // Matching Result Panel
        JPanel matchingResultPanel = new JPanel(new BorderLayout(0, 5));
        centerPanel.add(matchingResultPanel);

        // Header
        JPanel matchingHeaderPanel = new JPanel();
        matchingResultPanel.add(matchingHeaderPanel, BorderLayout.NORTH);
        matchingHeaderPanel.setLayout(new BoxLayout(matchingHeaderPanel, BoxLayout.Y_AXIS));

        matchingHeaderPanel.add(Box.createVerticalStrut(5));
        matchingHeaderPanel.add(new JSeparator());
        matchingHeaderPanel.add(Box.createVerticalStrut(5));

        // Matching Result Label
        JLabel matchingResultLabel = new JLabel("Matching Result");
        matchingHeaderPanel.add(matchingResultLabel);
        matchingResultLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        // Matching Result Table
        MatchingResultCellRenderer matchingResultRenderer = new MatchingResultCellRenderer(this);
        // Registered for both Object and Number because MatchingResultTable reports column 0 as
        // Object and the rest as Number, so every column goes through this one renderer.
        this.matchingResultTable.setDefaultRenderer(Object.class, matchingResultRenderer);
        this.matchingResultTable.setDefaultRenderer(Number.class, matchingResultRenderer);
        matchingResultPanel.add(new JScrollPane(this.matchingResultTable), BorderLayout.CENTER);
        matchingResultPanel.add(this.matchedFileCountLabel, BorderLayout.SOUTH);
        this.matchedFileCountLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this.matchedFileCountLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        // Bottom Panel
        JPanel bottomPanel = new JPanel();
        contentPane.add(bottomPanel, BorderLayout.SOUTH);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

        // Tutorial Link
        bottomPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(plugin.getTutorialUrl()));
        bottomPanel.add(Box.createHorizontalStrut(5));

        // Progress Bar
        bottomPanel.add(this.progressBar);
        // Hidden until a scan or preview makes it visible.
        this.progressBar.setVisible(false);
        bottomPanel.add(Box.createHorizontalGlue());

        // Import Button
        JButton importButton = new JButton(this.importAction);
        bottomPanel.add(importButton);
        // Import starts disabled; as the default button, Enter triggers it once it is enabled.
        this.importAction.setEnabled(false);
        this.getRootPane().setDefaultButton(importButton);
        bottomPanel.add(new JButton(new CloseDialogAction(this)));

        this.rootDirectoryField.setTransferHandler(new DirectoryDropHandler(this));

        // File Selection
        this.fileListTable.getSelectionModel().addListSelectionListener((ListSelectionEvent e) -> {
            // Skips the interim events fired while a selection is still being dragged, so a
            // preview starts only once per final choice.
            if (e.getValueIsAdjusting()) {
                return;
            }
            int fileListSelectedRow = this.fileListTable.getSelectedRow();
            // The selected row is -1 when the selection is empty, as after scanRootDirectory
            // replaces the model, and then no preview starts.
            if (0 <= fileListSelectedRow) {
                // Column 0 must hold a Path and column 1 a Long line count; any other type throws
                // ClassCastException here.
                this.previewFile((Path)this.fileListTable.getValueAt(fileListSelectedRow, 0), (long)this.fileListTable.getValueAt(fileListSelectedRow, 1));
            }
        });

        this.delimiterField.addKeyListener(new DelimiterKeyListener(this));

        // Annotation Selection
        this.annotationTable.getSelectionModel().addListSelectionListener(e -> {
            if (e.getValueIsAdjusting()) {
                return;
            }
            // The combo follows the table; with no column selected the index is -1 and the combo
            // is cleared.
            this.annotationColumnToMatchComboBox.setSelectedIndex(this.annotationTable.getSelectedColumn());
        });
        this.annotationTable.addKeyListener(new AnnotationKeyListener(this));
        this.annotationTable.addMouseListener(new AnnotationColumnMouseListener(this));
        this.annotationColumnToMatchComboBox.addItemListener((ItemEvent e) -> {
            // The combo also fires DESELECTED for the item it leaves; only the newly selected item
            // is acted on.
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            int c = this.annotationColumnToMatchComboBox.getSelectedIndex();
            // For example, selecting column 2 in the table sets the combo to index 2, which
            // reselects column 2 here; that is already selected, so the round trip stops.
            this.annotationTable.setColumnSelectionInterval(c, c);
        });

        // Content Selection
        this.fileContentTable.getSelectionModel().addListSelectionListener(e -> {
            if (e.getValueIsAdjusting()) {
                return;
            }

            // Synchronize the spinner values with the file content table
            this.headerRowSpinnerModel.setValue(Math.max(this.fileContentTable.getSelectedRow(), 0) + 1);
            this.columnToMatchSpinnerModel.setValue(Math.max(this.fileContentTable.getSelectedColumn(), 0) + 1);
            // A repaint of the whole table is needed because FileContentCellRenderer colors every
            // row relative to the selected row, not only the cells whose selection changed.
            this.fileContentTable.repaint();
        });
        this.fileContentTable.addKeyListener(new SelectionSpinnerSyncListener(this));
        this.fileContentTable.addMouseListener(new FileContentMouseAdapter(this));
        this.headerRowSpinnerModel.addChangeListener(e -> {
            // Spinner values are 1-based and table rows 0-based, so value 4 selects row 3; the
            // preview needs at least r + 1 rows, or setRowSelectionInterval throws
            // IllegalArgumentException.
            int r = (int)this.headerRowSpinnerModel.getValue() - 1;
            // The change listener only fires when the value really changes, so selecting row 3,
            // setting the spinner to 4 and reselecting row 3 ends there.
            this.fileContentTable.setRowSelectionInterval(r, r);
            this.fileContentTable.repaint();
        });
        this.columnToMatchSpinnerModel.addChangeListener(e -> {
            // Same 1-based to 0-based step as the header row: value 2 selects column 1, which
            // needs at least two columns in the preview model.
            int c = (int)this.columnToMatchSpinnerModel.getValue() - 1;
            this.fileContentTable.setColumnSelectionInterval(c, c);
            this.fileContentTable.repaint();
        });

        // Window listener that starts the initial task when the dialog opens
        this.addWindowListener(new ImportDialogWindowListener(this));

    }

    @Override
    public void dispose() {
        // A task that is still running is cancelled with interruption before the window goes away,
        // so it does not keep working after its dialog is gone.
        if (Objects.nonNull(this.plugin.importTask) && !this.plugin.importTask.isDone()) {
            this.plugin.importTask.cancel(true);
        }
        // The slot is cleared whether or not a task was cancelled, so plugin.importTask holds no
        // task once the dialog is gone.
        this.plugin.importTask = null;
        super.dispose();
    }

    /**
     * Clears the file list, preview and match results, and disables Match and Import, before the
     * directory scan starts.
     */
    final void scanRootDirectory(Path rootDirectory) {
        // The field gets a single space here; the new directory path is not written into it by
        // this method.
        this.rootDirectoryField.setText(" ");
        this.fileCountLabel.setText(null);
        // Each table gets a fresh empty model, so old rows, the old selection and old column
        // headers all go away at once; afterwards getSelectedRow is -1.
        this.fileListTable.setModel(new UneditableTableModel(new Object[][] { }, MeasurementListImportPlugin.LINE_COUNT_COLUMNS));
        this.fileContentTable.setModel(new UneditableTableModel(new Object[][] { }, new Object[] { }));
        this.matchAction.setEnabled(false);
        this.matchingResultTable.setModel(new UneditableTableModel(new Object[][] { }, MeasurementListImportPlugin.MATCH_COLUMNS));
        // The matched pairs are cleared with the result table, so neither holds matches from the
        // previous directory.
        this.matchedPairs.clear();
        this.importAction.setEnabled(false);
        this.matchedFileCountLabel.setText(" ");
        // The bar is reset to 0 and shown, and the mouse interceptor is put over the dialog before
        // the scan starts, as for the initial load and previews.
        this.progressBar.setValue(0);
        this.progressBar.setVisible(true);
        FrameworkComponentUtilities.showMouseInterceptor(this);

        // The new scanner takes the shared task slot, so dispose will cancel this task if the
        // window closes mid-scan.
        this.plugin.importTask = new FileScanner(this, rootDirectory);
        // The progress listener is added before execute so no progress event from the start of the
        // scan is missed.
        this.plugin.importTask.addPropertyChangeListener((PropertyChangeEvent e) -> {
            if (Objects.equals(e.getPropertyName(), PROGRESS_PROPERTY)) {
                this.progressBar.setValue((int)e.getNewValue());
            }
        });
        this.plugin.importTask.execute();
    }

    /**
     * Started from the file list selection listener; lineCount is the value shown in column 1 for
     * the chosen file.
     */
    private void previewFile(Path previewFilePath, long lineCount) {
        this.fileLineCountLabel.setText(" ");
        this.progressBar.setValue(0);
        this.progressBar.setVisible(true);
        FrameworkComponentUtilities.showMouseInterceptor(this);

        // The preview task replaces whatever task was in the shared slot, making it the one
        // dispose cancels.
        this.plugin.importTask = new FilePreviewTask(this, previewFilePath, lineCount);
        this.plugin.importTask.addPropertyChangeListener((PropertyChangeEvent e) -> {
            if (Objects.equals(e.getPropertyName(), PROGRESS_PROPERTY)) {
                this.progressBar.setValue((int)e.getNewValue());
            }
        });
        this.plugin.importTask.execute();
    }

    /**
     * Checks run in order and the first missing piece disables Match: no annotation columns, no
     * listed files, or no preview rows. With split on, a delimiter of "" keeps it off while ","
     * turns it on; with split off it is simply enabled.
     */
    final void updateMatchButtonState() {
        if (this.annotationTable.getColumnCount() <= 0) {
            this.matchAction.setEnabled(false);
            return;
        }
        if (this.fileListTable.getRowCount() <= 0) {
            this.matchAction.setEnabled(false);
            return;
        }
        if (this.fileContentTable.getRowCount() <= 0) {
            this.matchAction.setEnabled(false);
            return;
        }
        if (this.splitCheckBox.isSelected()) {
            this.matchAction.setEnabled(StringUtils.isNotEmpty(this.delimiterField.getText()));
        } else {
            this.matchAction.setEnabled(true);
        }
    }

    private void showErrorMessage(String title, String message) {
        // The message is turned into HTML by createHtmlMessage and shown in a modal error box over
        // this dialog.
        JOptionPane.showMessageDialog(this, FrameworkComponentUtilities.createHtmlMessage(message), title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows a fixed title and text for an import that stopped because it was interrupted.
     */
    final void showImportFailedMessage() {
        this.showErrorMessage("The Importing Task Failed", "Importing process failed because it had been interrupted.");
    }

}
