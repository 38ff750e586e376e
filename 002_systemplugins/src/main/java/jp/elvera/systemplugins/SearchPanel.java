/*
 * Abstract Swing panel for finding measurement lists: a search form at the top, a checkable result
 * table in the middle, and Copy and Remove buttons at the bottom. FindAction and FindWorker read
 * the package-private fields directly, call the abstract findByName, filterByIDorGene and
 * setRedundancies to compute hits, and fill resultTable. Subclasses supply these data operations
 * plus the folder chooser, the Name column editor, rename, open, remove and copy. A table model
 * listener keeps Copy and Remove enabled only while at least one row is ticked.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.DefaultTable;
import jp.elvera.framework.ui.FloatColumnTableCellRenderer;
import jp.elvera.framework.ui.PlaceholderTextField;
import jp.elvera.framework.ui.SeriesItemChooser;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

abstract class SearchPanel extends JPanel {

    private JButton findButton;
    JTable resultTable;

    /**
     * Header order must match the TABLE_COLUMN_INDEX constants and the row arrays built in
     * FindWorker.done.
     */
    private final String[] RESULT_TABLE_HEADERS = {" ", "Name", "# Measurements", "Redundancy90", "Folder", " "};
    /**
     * The same separator characters FindWorker uses to split gene keywords, so the folder name
     * lists the tokens the search used; StringUtils.split treats each character as a separator,
     * not the whole string.
     */
    private final String KEYWORD_SEPARATORS = " |,\t";

    /**
     * Model column indexes shared by ResultTableModel, the actions, workers and editors; changing
     * one means changing the header order too.
     */
    static final int TABLE_COLUMN_INDEX_SELECTOR = 0;
    static final int TABLE_COLUMN_INDEX_NAME = 1;
    static final int TABLE_COLUMN_INDEX_COUNT = 2;
    static final int TABLE_COLUMN_INDEX_REDUNDANCY = 3;
    static final int TABLE_COLUMN_INDEX_FOLDER = 4;
    static final int TABLE_COLUMN_INDEX_ID = 5;

    JButton copyButton;
    JButton removeButton;
    PlaceholderTextField nameField;
    JCheckBox selectNameCaseSensitive;
    JCheckBox selectNameWholeWord;
    JCheckBox selectNameRegex;
    PlaceholderTextField geneField;
    JCheckBox selectGeneCaseSensitive;
    JCheckBox selectGeneWholeWord;
    /**
     * Holds and or or; FindWorker sets matchAll only when and is selected.
     */
    JComboBox<String> andComboBox;

    /**
     * Assigned only in setRootNode, which also updates selectedRootLabel; it stays null until
     * setRootNode is called.
     */
    private SeriesItemTreeNode rootNode;
    JLabel selectedRootLabel;

    JLabel foundLabel;

    final FindMeasurementListsPlugin mainWindow;

    /**
     * initLayout builds all components here, so every field other than rootNode is set once
     * construction ends.
     */
    SearchPanel(final FindMeasurementListsPlugin mainWindow) {
        super();
        Objects.requireNonNull(mainWindow);
        this.mainWindow = mainWindow;
        this.initLayout();
    }

    /**
     * The result panel is created before the button panel, so its model listener refers to
     * copyButton and removeButton before they exist; the listener dereferences them only when a
     * table event arrives, by which time createButtonPanel has run.
     */
    private void initLayout() {
        this.setLayout(new BorderLayout());

        this.add(this.createSearchPanel(), BorderLayout.NORTH);
        // Added without a constraint, the scroll pane goes to BorderLayout's center and takes the
        // leftover space.
        this.add(new JScrollPane(this.createResultPanel()));
        this.add(this.createButtonPanel(), BorderLayout.SOUTH);
    }

    private JPanel createSearchPanel() {

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // Line 0
        final JPanel line0 = new JPanel();
        panel.add(line0);
        line0.setLayout(new BoxLayout(line0, BoxLayout.X_AXIS));

        final JLabel folderLabel = new JLabel("Folder to Search: ");
        folderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        line0.add(folderLabel);

        this.selectedRootLabel = new JLabel();
        line0.add(this.selectedRootLabel);
        this.selectedRootLabel.setBorder(BorderFactory.createEtchedBorder());
        this.selectedRootLabel.setIcon(UIManager.getIcon("Tree.openIcon"));

        final JButton openButton = new JButton("Open...");
        line0.add(openButton);
        // The chosen tree path's last node becomes the search root; a cancelled dialog or null
        // path leaves the root unchanged.
        openButton.addActionListener(event -> {
            final SeriesItemChooser chooser = createSeriesItemChooser();
            final int result = chooser.showOpenDialog(this.mainWindow.frame);
            if (JFileChooser.APPROVE_OPTION == result) {
                final TreePath path = chooser.getSelectedPath();
                if (path != null) {
                    this.setRootNode((SeriesItemTreeNode) path.getLastPathComponent());
                }
            }
        });
        line0.add(Box.createHorizontalGlue());

        // Line 1
        final JPanel line1 = new JPanel();
        panel.add(line1);
        line1.setLayout(new BoxLayout(line1, BoxLayout.X_AXIS));

        final JLabel nameLabel = new JLabel("Name: ");
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        line1.add(nameLabel);

        this.nameField = new PlaceholderTextField("Input keyword for name");
        line1.add(this.nameField);
        this.nameField.setColumns(35);
        // Capping the maximum at the preferred size keeps BoxLayout from stretching the field
        // across the row.
        this.nameField.setMaximumSize(this.nameField.getPreferredSize());
        // Pressing Enter in either keyword field clicks Find, so both fields run the same search.
        this.nameField.addActionListener(e -> this.findButton.doClick());

        this.selectNameCaseSensitive = new JCheckBox("Match Case");
        line1.add(this.selectNameCaseSensitive);
        line1.add(Box.createHorizontalStrut(5));

        this.selectNameWholeWord = new JCheckBox("Words");
        line1.add(this.selectNameWholeWord);
        line1.add(Box.createHorizontalStrut(5));

        this.selectNameRegex = new JCheckBox("Regex");
        line1.add(this.selectNameRegex);
        line1.add(Box.createHorizontalGlue());

        // Line 2
        final JPanel line2 = new JPanel();
        panel.add(line2);
        line2.setLayout(new BoxLayout(line2, BoxLayout.X_AXIS));

        final JLabel geneLabel = new JLabel("ID or Gene: ");
        geneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        line2.add(geneLabel);

        this.geneField = new PlaceholderTextField("Input keyword for Measurement ID or Gene Name");
        line2.add(this.geneField);
        this.geneField.setColumns(35);
        this.geneField.setMaximumSize(this.geneField.getPreferredSize());
        this.geneField.addActionListener(e -> this.findButton.doClick());

        this.selectGeneCaseSensitive = new JCheckBox("Match Case");
        line2.add(this.selectGeneCaseSensitive);
        line2.add(Box.createHorizontalStrut(5));

        this.selectGeneWholeWord = new JCheckBox("Words");
        line2.add(this.selectGeneWholeWord);
        line2.add(Box.createHorizontalStrut(5));

        this.andComboBox = new JComboBox<>(new DefaultComboBoxModel<>(new String[]{"and", "or"}));
        line2.add(this.andComboBox);

        line2.add(Box.createHorizontalGlue());

        // Line 3, find button
        final JPanel line3 = new JPanel();
        line3.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        panel.add(line3);
        line3.setLayout(new BoxLayout(line3, BoxLayout.X_AXIS));
        line3.add(Box.createHorizontalGlue());
        // FindWorker reads this panel's fields when Find fires, so the search uses whatever
        // keywords and options are set at click time.
        this.findButton = new JButton(new FindAction(this));
        line3.add(this.findButton);

        // Both labels copy the folder label's preferred size so the field columns line up; the
        // root label takes the gene field's width and keeps its own height.
        nameLabel.setPreferredSize(folderLabel.getPreferredSize());
        geneLabel.setPreferredSize(folderLabel.getPreferredSize());
        this.selectedRootLabel.setPreferredSize(new Dimension(this.geneField.getPreferredSize().width,
                this.selectedRootLabel.getPreferredSize().height));

        return panel;
    }

    void setRootNode(final SeriesItemTreeNode rootNode) {
        this.rootNode = rootNode;
        // getPath runs from the tree root; the root element is dropped and the rest joined with /,
        // e.g. path root, Lists, A shows as Lists/A.
        this.selectedRootLabel.setText(StringUtils.join(ArrayUtils.remove(rootNode.getPath(), 0), "/"));
    }

    SeriesItemTreeNode getRootNode() {
        return rootNode;
    }

    abstract SeriesItemChooser createSeriesItemChooser();

    /**
     * Called on FindWorker's background thread, with a null pattern when the name field is blank
     * or invalid.
     */
    abstract List<MeasurementListItem> findByName(final Pattern nameRegex);

    /**
     * Also called on the worker thread, only when gene keywords exist; the map holds only entries
     * whose ID or gene name matched a keyword, and matchAll is true for and.
     */
    abstract List<MeasurementListItem> filterByIDorGene(final List<MeasurementListItem> measurements,
                                                        final Pattern[] geneRegexes,
                                                        final Map<String, String> measurementIDGeneNameMap,
                                                        final boolean matchAll);

    /**
     * Called on the worker thread with the final hit list before done builds the rows.
     */
    abstract void setRedundancies(final List<MeasurementListItem> measurements);

    private JPanel createResultPanel() {

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        panel.setLayout(new BorderLayout());

        final JToolBar toolBar = new JToolBar();
        panel.add(toolBar, BorderLayout.NORTH);
        toolBar.setFloatable(false);

        final JButton checkSelectedButton = new JButton(new CheckSelectedAction(this));
        toolBar.add(checkSelectedButton);
        checkSelectedButton.setHideActionText(true);
        checkSelectedButton.setDisabledIcon(UIManager.getIcon("subio.checkSelectedDisabledIcon"));
        checkSelectedButton.putClientProperty("JButton.segmentPosition", "first");
        checkSelectedButton.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        final JButton clearSelectedButton = new JButton(new ClearSelectedAction(this));
        toolBar.add(clearSelectedButton);
        clearSelectedButton.setHideActionText(true);
        clearSelectedButton.setDisabledIcon(UIManager.getIcon("subio.clearSelectedDisabledIcon"));
        clearSelectedButton.putClientProperty("JButton.segmentPosition", "last");
        clearSelectedButton.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        toolBar.add(Box.createHorizontalGlue());

        this.foundLabel = new JLabel("0 Found");
        toolBar.add(this.foundLabel);

        // Table
        this.resultTable = new DefaultTable(new ResultTableModel(this, RESULT_TABLE_HEADERS, 0));

        final TableColumnModel resultTableColumnModel = this.resultTable.getColumnModel();

        // Equal min and max widths fix the ID column at 56 and the selector at 32 pixels; the
        // other columns may shrink to 20.
        resultTableColumnModel.getColumn(TABLE_COLUMN_INDEX_ID).setMaxWidth(56);
        resultTableColumnModel.getColumn(TABLE_COLUMN_INDEX_ID).setMinWidth(56);

        resultTableColumnModel.getColumn(TABLE_COLUMN_INDEX_SELECTOR).setMaxWidth(32);
        resultTableColumnModel.getColumn(TABLE_COLUMN_INDEX_SELECTOR).setMinWidth(32);

        resultTableColumnModel.getColumn(TABLE_COLUMN_INDEX_NAME).setMinWidth(20);
        resultTableColumnModel.getColumn(TABLE_COLUMN_INDEX_COUNT).setMinWidth(20);
        resultTableColumnModel.getColumn(TABLE_COLUMN_INDEX_REDUNDANCY).setMinWidth(20);
        resultTableColumnModel.getColumn(TABLE_COLUMN_INDEX_FOLDER).setMinWidth(20);

        this.resultTable.getColumnModel().getColumn(TABLE_COLUMN_INDEX_REDUNDANCY).setCellRenderer(new FloatColumnTableCellRenderer());

        // The subclass editor edits Name cells, and RenameEditorListener turns each finished edit
        // into a rename call.
        final TableCellEditor renameCellEditor = this.getRenameCellEditor();
        this.resultTable.getColumnModel().getColumn(TABLE_COLUMN_INDEX_NAME).setCellEditor(renameCellEditor);
        renameCellEditor.addCellEditorListener(new RenameEditorListener(this));

        // ID cells are rendered and edited by ButtonCellRenderer and ButtonCellEditor, each given
        // this panel.
        this.resultTable.getColumnModel().getColumn(TABLE_COLUMN_INDEX_ID).setCellRenderer(new ButtonCellRenderer(this));
        this.resultTable.getColumnModel().getColumn(TABLE_COLUMN_INDEX_ID).setCellEditor(new ButtonCellEditor(this));

        this.resultTable.getModel().addTableModelListener(e -> {
            // Only selector-column updates and row deletions matter: ticking or clearing a box, or
            // FindAction emptying the table. Inserts from FindWorker and whole-row updates, whose
            // column is ALL_COLUMNS, are ignored.
            if ((e.getType() == TableModelEvent.UPDATE && e.getColumn() == TABLE_COLUMN_INDEX_SELECTOR) || e.getType() == TableModelEvent.DELETE) {
                final TableModel tableModel = (TableModel) e.getSource();
                // Scans every row for a ticked selector; a single ticked row enables both buttons,
                // none disables them.
                final boolean existsSelectedRow = IntStream.range(0, tableModel.getRowCount())
                        .filter(row -> (Boolean) (tableModel.getValueAt(row, TABLE_COLUMN_INDEX_SELECTOR)))
                        .findAny().isPresent();

                this.copyButton.setEnabled(existsSelectedRow);
                this.removeButton.setEnabled(existsSelectedRow);
            }
        });

        panel.add(new JScrollPane(this.resultTable));

        return panel;
    }

    abstract TableCellEditor getRenameCellEditor();

    abstract void rename(final String id, final String newName);

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createHorizontalGlue());

        this.copyButton = new JButton(new CopyAction(this));
        this.copyButton.setEnabled(false);  // After selected item in the result table, enable the button.
        panel.add(this.copyButton);

        this.removeButton = new JButton(new RemoveAction(this));
        this.removeButton.setEnabled(false);    // After selected item in the result table, enable the button.
        panel.add(this.removeButton);

        return panel;
    }

    /**
     * Opens the item of a line in the result table.
     *
     * @param id ID of the item
     */
    abstract void open(final String id);

    /**
     * Removes the item with the given ID.
     *
     * @param id ID of the item which will be removed
     */
    abstract void remove(String id);

    /**
     * Copies the checked items of the result table.
     *
     * @param tableModel table model
     */
    abstract void copy(final TableModel tableModel);

    /**
     * Returns the path of the folder containing the given node, without the first two levels.
     *
     * @param selectedFolder folder node
     * @return the folder path which contains selectedFolder
     */
    String createFolderPathString(final SeriesItemTreeNode selectedFolder) {

        // Uses the parent's path, so the node itself is excluded, and drops the first two levels;
        // parent path root, S, A, B gives A/B, and a parent two or fewer levels deep gives an
        // empty string.
        final TreeNode[] folderPath = ((SeriesItemTreeNode) selectedFolder.getParent()).getPath();
        return String.join(
                "/",
                IntStream.range(2, folderPath.length)
                        .mapToObj(i -> folderPath[i].toString())
                        .toArray(String[]::new)
        );
    }

    /**
     * Returns folder name.
     *
     * @return "Found by name & keyword1,keyword2"
     */
    String createFolderName() {

        // Example: name kinase and gene text TP53, BRCA1 give Found by kinase & TP53,BRCA1; gene
        // text alone gives Found by TP53,BRCA1; both empty give Found by all.
        final StringBuilder folderName = new StringBuilder();

        // name
        final String name = this.nameField.getText();
        if (StringUtils.isNotEmpty(name)) {
            folderName.append(name);
        }

        // Gene or Measurement ID
        final String[] keywords = StringUtils.split(this.geneField.getText(), KEYWORD_SEPARATORS);
        // split returns null for null text and an empty array for text of separators only;
        // isNotEmpty rejects both.
        if (ArrayUtils.isNotEmpty(keywords)) {
            if (StringUtils.isNotEmpty(name)) {
                folderName.append(" & ");
            }
            folderName.append(String.join(",", keywords));
        }
        if (folderName.length() == 0) {
            folderName.append("all");
        }

        // Found by
        folderName.insert(0, "Found by ");

        // The prefix was inserted after the fallback, so the all case also gets it.
        return folderName.toString();
    }
}
