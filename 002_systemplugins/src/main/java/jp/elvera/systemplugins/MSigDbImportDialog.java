/*
 * Shows a non-modal dialog for choosing an MSigDB XML or GMT gene-set file, listing its gene sets
 * in a table that can be filtered by collection and organism, and importing the rows that remain
 * visible. loadFile picks a parse worker by the file's extension, locks the controls through
 * setBusy and starts the worker in the background. The worker, the dialog's actions and the cell
 * renderers all receive this dialog, and the package-visible fields (worker, geneSetsFile,
 * geneSets, version, the combos, the table and importAction) are the state they share.
 * applyFilters, fitColumns and updateMessage keep the view, the column widths, the count label and
 * the import button consistent after each change.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.ui.DefaultTable;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.PlaceholderTextField;
import jp.elvera.framework.ui.UneditableTableModel;
import jp.elvera.systemplugins.msigdb.Category;
import jp.elvera.systemplugins.msigdb.GeneSet;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

class MSigDbImportDialog extends JDialog {

    /**
     * These indices must match the order of ImportMSigDbPlugin.columnNames that the table is built with.
     */
    private final int CATEGORY_COLUMN_INDEX = 0;
    /**
     * Used by applyFilters as the organism filter's column; CATEGORY_COLUMN_INDEX above is used by
     * the collection filter.
     */
    private final int ORGANISM_COLUMN_INDEX = 2;
    /**
     * Read-only: it only shows the path that loadFile sets, and reset clears it.
     */
    private final JTextField fileField = new PlaceholderTextField("The path of msigdb_*.xml or *.gmt");
    private final Action browseAction = new BrowseAction(this);
    private final Action clearAction = new ClearAction(this);
    /**
     * Its model holds a leading null entry before every Category value, and the first slot is
     * drawn by NoFilterCellRenderer.
     */
    final JComboBox<Category> categoryComboBox;
    /**
     * Starts with a single null entry; loadFile empties it, and resetOrganisms puts back a model
     * holding only null.
     */
    final JComboBox<String> organismComboBox;
    final DefaultTable table = new DefaultTable(new UneditableTableModel(new Object[0][0], ImportMSigDbPlugin.columnNames));
    private final JScrollPane scrollPane;
    private final JLabel messageLabel = new JLabel(" ");
    final Action importAction = new ImportAction(this);
    final JLabel importingLabel = new JLabel("Adding Measurement Lists to Series...");
    /**
     * The parse task that loadFile started. dispose cancels it with interruption if it is still
     * running.
     */
    SwingWorker worker;
    File geneSetsFile;
    List<GeneSet> geneSets;
    /**
     * When it is non-empty, getSourceDescription appends it to "from MSigDB".
     */
    String version;
    final ImportMSigDbPlugin plugin;

    MSigDbImportDialog(final ImportMSigDbPlugin plugin) {
        // Owned by the platform's main frame, with modal set to false, so the rest of the
        // application stays usable while it is open.
        super(SubioPlatform.getInstance().getMainFrame(), "Import MSigDB Gene Sets", false);
        this.plugin = Objects.requireNonNull(plugin);
        // APPLICATION_EXCLUDE stops application-modal dialogs from blocking this window.
        this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        // The cast requires the plugin's label icon to be an ImageIcon, or a ClassCastException is
        // thrown.
        this.setIconImage(((ImageIcon) plugin.getLabelIcon()).getImage());
        this.setResizable(true);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        FrameworkComponentUtilities.makeClosableWithEscapeKey(this);

        Container contentPane = this.getContentPane();
        ((JComponent) contentPane).setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        contentPane.setLayout(new BorderLayout(5, 5));

        JPanel northPanel = new JPanel();
        contentPane.add(northPanel, BorderLayout.NORTH);
        northPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        GroupLayout northPanelLayout = new GroupLayout(northPanel);
        northPanel.setLayout(northPanelLayout);

        JLabel fileLabel = new JLabel("MSigDB Gene Sets File");
        this.fileField.setEditable(false);
        JButton browseButton = new JButton(this.browseAction);
        JButton clearButton = new JButton(this.clearAction);
        JEditorPane gseaMessage
                = FrameworkComponentUtilities.createHtmlMessage(
                        "<p style=\"margin: 0; font-size: 12px;\">You can get it from <a href=\"http://software.broadinstitute.org/gsea/downloads.jsp\">GSEA web site</a> (an e-mail registration is needed).</p>");
        JLabel categoryLabel = new JLabel("Filter by Collection");
        this.categoryComboBox
                = new JComboBox<>(new DefaultComboBoxModel<>(ArrayUtils.addAll(new Category[]{null}, Category.values())));
        this.categoryComboBox.setEnabled(false);
        this.categoryComboBox.setRenderer(new NoFilterCellRenderer(this));
        this.categoryComboBox.addItemListener(e -> this.applyFilters());
        JLabel organismLabel = new JLabel("Filter by Organism");
        this.organismComboBox = new JComboBox<>(new DefaultComboBoxModel(new String[]{null}));
        this.organismComboBox.setEnabled(false);
        this.organismComboBox.setRenderer(new NoFilterCellRenderer(this));
        this.organismComboBox.addItemListener(e -> this.applyFilters());
        northPanelLayout.setVerticalGroup(northPanelLayout.createSequentialGroup()
                .addGroup(northPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(fileLabel)
                        .addComponent(this.fileField)
                        .addComponent(browseButton)
                        .addComponent(clearButton))
                .addGroup(northPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(gseaMessage))
                .addGap(5)
                .addGroup(northPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(categoryLabel)
                        .addComponent(this.categoryComboBox))
                .addGroup(northPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(organismLabel)
                        .addComponent(this.organismComboBox))
        );
        northPanelLayout.setHorizontalGroup(northPanelLayout.createSequentialGroup()
                .addGroup(northPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(fileLabel)
                        .addComponent(categoryLabel)
                        .addComponent(organismLabel))
                .addGap(5)
                .addGroup(northPanelLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING)
                        .addComponent(this.fileField)
                        .addComponent(gseaMessage)
                        .addComponent(this.categoryComboBox)
                        .addComponent(this.organismComboBox))
                .addGroup(northPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(browseButton))
                .addGroup(northPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(clearButton))
        );

        JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
        contentPane.add(centerPanel, BorderLayout.CENTER);
        this.scrollPane = new JScrollPane(this.table);
        centerPanel.add(this.scrollPane, BorderLayout.CENTER);
        this.table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer());

        JPanel centerSouthPanel = new JPanel();
        centerPanel.add(centerSouthPanel, BorderLayout.SOUTH);
        centerSouthPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        centerSouthPanel.setLayout(new BoxLayout(centerSouthPanel, BoxLayout.X_AXIS));
        centerSouthPanel.add(Box.createHorizontalGlue());
        centerSouthPanel.add(this.messageLabel);

        JPanel southPanel = new JPanel();
        contentPane.add(southPanel, BorderLayout.SOUTH);
        southPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
        southPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(plugin.getTutorialUrl()));
        southPanel.add(Box.createHorizontalStrut(5));
        southPanel.add(this.importingLabel);
        this.importingLabel.setVisible(false);
        southPanel.add(Box.createHorizontalGlue());
        JButton importButton = new JButton(this.importAction);
        southPanel.add(importButton);
        this.getRootPane().setDefaultButton(importButton);
        southPanel.add(new JButton(new CloseMSigDbDialogAction(this)));
        // The path saved in the plugin config is reloaded at the end, after every component
        // exists, because loadFile writes to fileField, the combos and messageLabel. A missing or
        // deleted file leaves geneSetsFile null.
        String filePath = plugin.config.getString("importMSigDbGeneSets.geneSetsFilePath");
        if (Objects.nonNull(filePath)) {
            this.geneSetsFile = new File(filePath);
        }
        this.loadFile(this.geneSetsFile);
    }

    @Override
    public void dispose() {
        // The running parse is interrupted so that it stops working on a closed dialog. The file
        // and gene-set references are then dropped.
        if (Objects.nonNull(this.worker)) {
            if (!this.worker.isDone()) {
                this.worker.cancel(true);
            }
            this.worker = null;
        }
        this.geneSetsFile = null;
        this.geneSets = null;
        super.dispose();
    }

    /**
     * Returns the dialog to its empty state and also removes the saved path from the config, so
     * the next dialog that opens does not reload the file.
     */
    final void reset() {
        this.geneSetsFile = null;
        this.geneSets = null;
        this.fileField.setText(null);
        this.resetOrganisms();
        this.resetTable();
        this.fitColumns();
        this.messageLabel.setText(" ");
        this.importingLabel.setVisible(false);
        this.importAction.setEnabled(false);
        this.plugin.config.setProperty("importMSigDbGeneSets.geneSetsFilePath", null);
    }

    private void resetOrganisms() {
        this.organismComboBox.setModel(new DefaultComboBoxModel(new String[]{null}));
    }

    private void resetTable() {
        ((DefaultTableModel) this.table.getModel())
                .setDataVector(new Object[0][0], ImportMSigDbPlugin.columnNames);
        this.resetColumnWidths();
    }

    /**
     * A null or missing file clears geneSetsFile and starts nothing. An existing file whose
     * extension is neither xml nor gmt returns with all state unchanged. Otherwise a worker is
     * chosen, both filters are disabled, the organism list is emptied, the controls are locked and
     * the mouse is intercepted before the worker runs.
     */
    void loadFile(final File file) {
        if (Objects.isNull(file) || !file.exists()) {
            this.geneSetsFile = null;
            return;
        }
        if (this.isXmlFile(file)) {
            this.worker = new XmlParseWorker(this);
        } else if (this.isGmtFile(file)) {
            this.worker = new GmtParseWorker(this);
        } else {
            return;
        }
        this.fileField.setText(file.getAbsolutePath());
        this.categoryComboBox.setEnabled(false);
        this.organismComboBox.setEnabled(false);
        this.organismComboBox.removeAllItems();
        this.messageLabel.setText(String.format("Parsing %s", file.getName()));
        this.setBusy(true);
        FrameworkComponentUtilities.showMouseInterceptor(this);
        this.worker.execute();
    }

    final void applyFilters() {
        ((TableRowSorter) this.table.getRowSorter())
                .setRowFilter(RowFilter.andFilter(Arrays.asList(
                    new ColumnValueRowFilter[]{new ColumnValueRowFilter(this, this.categoryComboBox.getSelectedItem(), this.CATEGORY_COLUMN_INDEX),
                    new ColumnValueRowFilter(this, this.organismComboBox.getSelectedItem(), this.ORGANISM_COLUMN_INDEX)}
                         )
                ));
        this.fitColumns();
        this.updateMessage();
        // Import is enabled only while at least one row passes the filters.
        this.importAction.setEnabled(0 < this.table.getRowCount());
    }

    /**
     * JTable.getRowCount and getValueAt work in view order through the row sorter, so the widths
     * are measured only from rows that pass the current filters.
     */
    final void fitColumns() {
        int rows = this.table.getRowCount();
        if (rows <= 0) {
            this.resetColumnWidths();
            return;
        }
        TableColumnModel columnModel = this.table.getColumnModel();
        final int columnSeparatorWidth = this.table.getIntercellSpacing().width * 2;

        Graphics2D g = (Graphics2D) this.table.getGraphics();
        int columns = this.table.getColumnCount();
        for (int i = 0; i < columns; ++i) {
            TableColumn col = columnModel.getColumn(i);
            // The starting width of a column is its header text, and each visible cell can only
            // widen it. Example: if the widest text measures 80.3 px and the intercell spacing is
            // 1, the preferred width becomes ceil(80.3) + 2 = 83.
            double width = FrameworkComponentUtilities.getStringBounds(
                    Objects.toString(col.getHeaderValue()),
                    g).getWidth();
            for (int j = 0; j < rows; ++j) {
                width = Math.max(width,
                        FrameworkComponentUtilities.getStringBounds(
                                Objects.toString(this.table.getValueAt(j, i)),
                                g).getWidth());
            }
            col.setPreferredWidth((int) Math.ceil(width) + columnSeparatorWidth);
        }
        g.dispose();
        // If the total preferred width is wider than the viewport, auto-resize is turned off so
        // the table scrolls horizontally. Otherwise the columns stretch to fill the space.
        if (this.scrollPane.getWidth() < this.table.getPreferredSize().width) {
            this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        } else {
            this.table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        }
    }

    /**
     * Setting every preferred width to 1 under AUTO_RESIZE_SUBSEQUENT_COLUMNS lets the empty
     * columns share the viewport width equally.
     */
    private void resetColumnWidths() {
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        TableColumnModel columnModel = this.table.getColumnModel();
        IntStream.range(0, this.table.getColumnCount())
                .forEach(i -> columnModel.getColumn(i)
                .setPreferredWidth(1));
    }

    /**
     * Shows the count of visible rows with grouping separators, such as "1,234 gene sets". Both 0
     * and 1 use the singular form, such as "0 gene set". With no file loaded, a single space keeps
     * the label at its height.
     */
    final void updateMessage() {
        if (Objects.isNull(this.geneSetsFile)) {
            this.messageLabel.setText(" ");
        } else {
            int rowCount = this.table.getRowCount();
            if (1 < rowCount) {
                this.messageLabel.setText(String.format("%,d gene sets", rowCount));
            } else {
                this.messageLabel.setText(String.format("%,d gene set", rowCount));
            }
        }
    }

    final void showMessage(final String title, final String value) {
        JOptionPane.showMessageDialog(this,
                FrameworkComponentUtilities.createHtmlMessage(value),
                title,
                JOptionPane.ERROR_MESSAGE);
    }

    final void showImportFailure() {
        this.showMessage("The Importing Task Failed", "Importing process failed because it had been interrupted.");
    }

    /**
     * Example: a version of "X" gives "from MSigDB X". A null or empty version gives "from
     * MSigDB".
     */
    final String getSourceDescription() {
        if (StringUtils.isEmpty(this.version)) {
            return "from MSigDB";
        }
        return String.format("%1$s %2$s", "from MSigDB", this.version);
    }

    // true disables the controls while a file is being processed; false enables them again
    void setBusy(final boolean busy) {
        final boolean enabled = !busy;
        Stream.of(
                this.fileField, this.categoryComboBox, this.organismComboBox, this.table
        ).forEach(i -> i.setEnabled(enabled));
        Stream.of(
                this.browseAction, this.clearAction, this.importAction
        ).forEach(i -> i.setEnabled(enabled));
        // When the controls are unlocked and a GMT file is loaded, both filter combos stay
        // disabled. Import is enabled again only if at least one row is visible, which overrides
        // the blanket enable above.
        if (enabled) {
            if (this.isGmtFile(this.geneSetsFile)) {
                this.categoryComboBox.setEnabled(false);
                this.organismComboBox.setEnabled(false);
            }
            this.importAction.setEnabled(0 < this.table.getRowCount());
        }
    }

    /**
     * The file must exist and its name must end in the extension "gmt", so "sets.gmt" passes while
     * a missing file never does. isXmlFile below applies the same checks with "xml".
     */
    final boolean isGmtFile(final File file) {
        return Objects.nonNull(file)
                && file.exists()
                && FilenameUtils.isExtension(file.getName(), "gmt");
    }

    final boolean isXmlFile(final File file) {
        return Objects.nonNull(file)
                && file.exists()
                && FilenameUtils.isExtension(file.getName(), "xml");
    }

}
