/*
 * Builds the card that shows one series search result: a titled border with the series name, an
 * optional "Already Removed." badge, a signal chart in the center, a label/value grid of series
 * details on the right, and a bottom row holding a hidden progress bar with Load and Export
 * buttons. The result, progressBar and seriesDialog fields are package-visible because LoadAction,
 * ExportAction and ExportWorker read them. ExportAction resets and shows the bar,
 * ExportWorker.done hides it, and the removal flag decides whether either button works at all.
 */
package jp.elvera.systemplugins;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Display container of single series search result.
 * 
 */
final class SeriesResultPanel extends JPanel {

    /**
     * Search result for series of this panel.
     */
    final SeriesSearchResult result;

    /**
     * Display progress percentage while processing.
     */
    final JProgressBar progressBar = new JProgressBar();

    /**
     * Owner dialog window.
     */
    final SeriesScanDialog seriesDialog;

    /**
     * Create an instance.
     * 
     * @param owner
     *            owner dialog window of this instance
     * @param result
     *            search result for series of this panel
     */
    SeriesResultPanel(SeriesScanDialog owner, SeriesSearchResult result) {
        super(new BorderLayout(5, 5));
        // Both fields are set before any child receives this panel; the actions read
        // panel.seriesDialog and panel.result later, when their buttons are pressed.
        this.seriesDialog = owner;
        this.result = result;

        setBorder(BorderFactory.createTitledBorder(result.seriesName));

        // Display note if this series is already removed.
        //
        if (!result.selected) {
            JPanel removePanel = new JPanel();
            add(removePanel, BorderLayout.NORTH);
            removePanel.setLayout(new BoxLayout(removePanel, BoxLayout.X_AXIS));
            removePanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

            JLabel removeLabel = new JLabel("Already Removed.");
            removePanel.add(removeLabel);
            removeLabel.setOpaque(true);
            removeLabel.setBackground(UIManager.getColor("Table.selectionBackground"));
            removeLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
            // A rounded 1-pixel line border in the label's own background color pads the text so
            // it reads as a badge.
            removeLabel.setBorder(BorderFactory.createLineBorder(removeLabel.getBackground(), 1, true));
            removePanel.add(Box.createHorizontalGlue());
        }

        JPanel centerPanel = new JPanel();
        add(centerPanel, BorderLayout.CENTER);
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

        // Show signal of queries and its correlation.
        //
        centerPanel.add(new SignalChartPanel(this, result.parameters, result.signalsByGene, result.correlation));
        centerPanel.add(Box.createVerticalGlue());

        JPanel eastPanel = new JPanel();
        add(eastPanel, BorderLayout.EAST);
        eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.Y_AXIS));

        JPanel detailsPanel = new JPanel();
        eastPanel.add(detailsPanel);
        eastPanel.add(Box.createVerticalGlue());

        // Display details about series in provided space.
        //
        GroupLayout groupLayout = new GroupLayout(detailsPanel);
        detailsPanel.setLayout(groupLayout);
        JLabel organismLabel = new JLabel("Organism:");
        JTextArea organismNameArea = new JTextArea(result.organismName);
        JLabel platformLabel = new JLabel("Platform:");
        JTextArea platformNameArea = new JTextArea(result.platformName);
        JLabel measurementLabel = new JLabel("Measurements:");
        // Uses grouping separators and a minimum width of 3, so 1234 becomes "1,234" and 7 becomes
        // "  7".
        JTextArea measurementArea = new JTextArea(String.format("%1$,3d", result.measurementCount));
        JLabel noteLabel = new JLabel("Notes:");
        // Notes longer than 140 characters are cut to 137 characters followed by "...".
        JTextArea noteArea = new JTextArea(StringUtils.abbreviate(result.note, 140));
        Arrays.asList(organismNameArea, platformNameArea, measurementArea, noteArea).forEach(area -> {
            area.setColumns(15);
            // Zero rows lets each area's preferred height follow its wrapped text; the note area
            // is fixed to 5 rows afterwards.
            area.setRows(0);
            area.setEditable(false);
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            // Read-only, transparent areas look like labels but still wrap long names within 15
            // columns.
            area.setOpaque(false);
        });
        noteArea.setRows(5);

        // Each parallel group puts a label and its value on one row, with 5 pixels between rows.
        groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
                .addGroup(groupLayout.createParallelGroup().addComponent(organismLabel).addComponent(organismNameArea)).addGap(5)
                .addGroup(groupLayout.createParallelGroup().addComponent(platformLabel).addComponent(platformNameArea)).addGap(5)
                .addGroup(groupLayout.createParallelGroup().addComponent(measurementLabel).addComponent(measurementArea)).addGap(5)
                .addGroup(groupLayout.createParallelGroup().addComponent(noteLabel).addComponent(noteArea)));
        // Labels form a right-aligned column and values a left-aligned column 10 pixels to their
        // right.
        groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(organismLabel)
                        .addComponent(platformLabel).addComponent(measurementLabel).addComponent(noteLabel))
                .addGap(10)
                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(organismNameArea)
                        .addComponent(platformNameArea).addComponent(measurementArea).addComponent(noteArea)));

        // Load/export actions and progress bar.
        //
        JPanel southPanel = new JPanel();
        add(southPanel, BorderLayout.SOUTH);
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
        southPanel.add(Box.createHorizontalGlue());

        southPanel.add(progressBar);
        // Starts hidden; ExportAction sets it to 0 and shows it when an export begins.
        progressBar.setVisible(false);

        LoadAction loadAction = new LoadAction(this);
        southPanel.add(new JButton(loadAction));
        ExportAction exportAction = new ExportAction(this);
        southPanel.add(new JButton(exportAction));

        // Loading or exporting a series that is no longer selected is blocked by disabling both
        // buttons.
        Stream.of(loadAction, exportAction).forEach(action -> action.setEnabled(result.selected));
    }

}
