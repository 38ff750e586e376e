package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.DefaultOrganism;
import jp.elvera.framework.model.IOrganism;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.PlaceholderTextField;

/**
 * A dialog window to display for 'Scan Genes over Series' feature. This dialog
 * lets users search over series and select to load series one by one to be
 * analyzed.
 * 
 */
class SeriesScanDialog extends JDialog {

    /**
     * Set of identifiers of all series available in the platform.
     */
    final Set<String> availableSeriesIdSet = SubioPlatform.getInstance().getOrganismManager().getList().stream()
            .flatMap(organism -> organism.getPlatformList().stream()).flatMap(platform -> platform.getSeriesList().stream())
            .map(IIdentified::getID).collect(Collectors.toSet());

    /**
     * Input component to input gene symbols to request search.
     */
    private final JTextField geneSymbolTextField = new PlaceholderTextField("You can input up to 2 gene symbols, separated with a space.");

    /**
     * Input component to select an organism as a filter for search.
     */
    private final JComboBox<IOrganism> organismComboBox = new JComboBox<>();

    /**
     * Combo box to customize how to sort result items.
     */
    private final JComboBox<SeriesSortOrder> sortOrderComboBox = new JComboBox<>(SeriesSortOrder.values());

    /**
     * Color legends for the plotted lines of each gene at the top of search
     * result.
     */
    final JPanel legendPanel = new JPanel();

    /**
     * Viewport to display search results.
     */
    final JViewport resultView;

    /**
     * Plugin instance to manage the current dialog window.
     */
    final ScanGenesOverSeries owner;

    /**
     * Create an instance.
     * 
     * @param owner
     *            plugin instance that manages the current dialog window
     */
    SeriesScanDialog(ScanGenesOverSeries owner) {
        // Child of the platform main frame; false makes it modeless, so the main window stays
        // usable while this dialog is open.
        super(SubioPlatform.getInstance().getMainFrame(), "Scan Genes over Series", false);
        this.owner = owner;

        // APPLICATION_EXCLUDE keeps this dialog usable while a modal dialog elsewhere in the
        // application is open.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setIconImage(IconLoader.getIcon().getImage());
        setResizable(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        JPanel inputPanel = new JPanel();
        contentPane.add(inputPanel, BorderLayout.NORTH);
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.X_AXIS));
        inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel geneSymbolLabel = new JLabel("Gene Symbols:");
        inputPanel.add(geneSymbolLabel);
        geneSymbolLabel.setLabelFor(geneSymbolTextField);

        inputPanel.add(Box.createHorizontalStrut(5));
        inputPanel.add(geneSymbolTextField);
        geneSymbolTextField.setColumns(20);

        SearchAction searchAction = new SearchAction(this);
        JButton searchButton = new JButton(searchAction);
        inputPanel.add(searchButton);
        // Enter anywhere in the dialog runs the search through this default button.
        getRootPane().setDefaultButton(searchButton);

        inputPanel.add(Box.createHorizontalGlue());

        // Option panel, displayed as header of search results.
        //
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));

        JPanel filterPanel = new JPanel();
        optionsPanel.add(filterPanel);
        filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.X_AXIS));
        filterPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Organism filter option.
        //
        filterPanel.add(new JLabel("Filter by Organism:"));
        filterPanel.add(organismComboBox);
        filterPanel.add(Box.createHorizontalStrut(5));

        // The "No Filter" entry has a null id and is added first, so it is selected by default.
        organismComboBox.addItem(new DefaultOrganism(null, "No Filter"));
        SubioPlatform.getInstance().getOrganismManager().getList().forEach(organismComboBox::addItem);

        // Sort order option.
        //
        filterPanel.add(new JLabel("Sort by:"));
        filterPanel.add(sortOrderComboBox);

        optionsPanel.add(legendPanel);
        legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.X_AXIS));
        legendPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

        JScrollPane scrollPane = new JScrollPane();
        contentPane.add(scrollPane, BorderLayout.CENTER);
        scrollPane.setColumnHeaderView(optionsPanel);
        // Empty placeholder until runSearch swaps in a results panel.
        scrollPane.setViewportView(new JPanel());
        // Scroll 25 pixels per wheel notch or arrow click instead of the default of about one
        // pixel.
        scrollPane.getVerticalScrollBar().setUnitIncrement(25);
        // Kept so runSearch can replace the view without holding the scroll pane.
        resultView = scrollPane.getViewport();

        JPanel footerPanel = new JPanel();
        contentPane.add(footerPanel, BorderLayout.SOUTH);
        footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
        footerPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

        // Link to the tutorial page.
        //
        footerPanel.add(FrameworkComponentUtilities.createOpenTutorialLink(owner.getTutorialUrl()));

        footerPanel.add(Box.createHorizontalStrut(5));

        footerPanel.add(new JButton(new UpdateIndexAction(this)));

        JLabel statusLabel = new JLabel();
        footerPanel.add(statusLabel);
        statusLabel.setForeground(Color.DARK_GRAY);

        footerPanel.add(Box.createHorizontalGlue());

        footerPanel.add(new JButton(new CloseScanDialogAction(this)));

        // Enable to close this dialog with escape key.
        // Press enter key to search with the input symbols.
        //
        FrameworkComponentUtilities.makeClosableWithEscapeKey(this);
        geneSymbolTextField.addActionListener(searchAction);

        // One listener serves both combo boxes, so changing the organism or the sort order reacts
        // the same way.
        SearchItemListener searchListener = new SearchItemListener(this);
        organismComboBox.addItemListener(searchListener);
        sortOrderComboBox.addItemListener(searchListener);

        addWindowListener(new DialogWindowListener(this, owner, statusLabel));
    }

    /**
     * Run addtional clean-up to release the reference to the owner instance.
     */
    @Override
    public void dispose() {
        super.dispose();
        // Runs after super.dispose and is harmless if dispose is called again by Escape, the Close
        // button or the window close.
        owner.window = null;
    }

    /**
     * Show a dialog to display progress on indexing search items.
     */
    final void showIndexDialog() {
        IndexProgressDialog progressDialog = new IndexProgressDialog(this);
        progressDialog.pack();
        // Height comes from pack and width is fixed at 400 pixels, so long series names do not
        // widen the dialog.
        progressDialog.setSize(400, progressDialog.getHeight());
        progressDialog.setLocationRelativeTo(this);
        // The progress dialog is modal, so this call blocks until that dialog is hidden or
        // disposed.
        progressDialog.setVisible(true);
    }

    /**
     * Search series with current input values to display results.
     */
    final void runSearch() {
        // Reset result view elements.
        //
        JPanel resultsPanel = new JPanel();
        resultsPanel.setLayout(new BoxLayout(resultsPanel, BoxLayout.Y_AXIS));
        // Old results are replaced before the input is checked, so an empty query leaves an empty
        // result view.
        resultView.setView(resultsPanel);
        legendPanel.removeAll();

        // Organize input symbols.
        //
        List<String> geneSymbols = parseGeneSymbols(geneSymbolTextField.getText());
        // Writes the normalized query back to the field. For example, "TP53  tp53 BRCA1 MYC"
        // becomes "tp53 brca1".
        geneSymbolTextField.setText(geneSymbols.stream().collect(Collectors.joining(" ")));
        // Nothing to search; the view has already been cleared above.
        if (geneSymbols.isEmpty()) {
            return;
        }

        // Select an organism to filter resulted series.
        //
        IOrganism filterOrganism = (IOrganism) organismComboBox.getSelectedItem();
        // Guards against an empty selection; the "No Filter" entry is normally present.
        if (Objects.isNull(filterOrganism)) {
            return;
        }

        // Start the searching process in background thread.
        //
        FrameworkComponentUtilities.showMouseInterceptor(this);
        // The sort order is read at this moment, so a later change to the combo box does not
        // affect this worker.
        new SearchWorker(this, resultsPanel, geneSymbols, filterOrganism,
                (SeriesSortOrder) sortOrderComboBox.getSelectedItem()).execute();
    }

    /**
     * Parse input text to list up gene symbols.
     * 
     * @param text
     *            text containing gene symbols separated with spaces
     * @return list of parsed gene symbols
     */
    private List<String> parseGeneSymbols(String text) {
        // Splitting on single whitespace characters gives empty strings for runs of spaces, and
        // these are filtered out. Lowercasing comes before distinct, so case variants count once,
        // and limit(2) keeps the first two distinct symbols. Blank input gives an empty list.
        return Arrays.stream(text.split("\\s")).filter(symbol -> !symbol.isEmpty()).map(String::toLowerCase).distinct().limit(2)
                .collect(Collectors.toList());
    }

    /**
     * Show message for database error. This dialog will be disposed.
     * 
     * @param e
     *            error raised on loading the database library
     */
    private void reportDatabaseError(ClassNotFoundException e) {
        String message = "Creating or searching index cannot be processed"
                + " because it was failed to load database library";
        ScanGenesOverSeries.logger.log(Level.SEVERE, message, e);
        JOptionPane.showMessageDialog(this, message, "Scan Genes over Series", JOptionPane.ERROR_MESSAGE);
        // Disposing also clears owner.window through the override above.
        dispose();
    }

}
