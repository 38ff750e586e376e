/*
 * Runs a measurement-list search off the event thread and writes the hits into the result table.
 * The constructor, called on the event thread, turns the name field and the ID-or-gene field into
 * compiled patterns and reads the and/or choice. doInBackground then calls SearchPanel's abstract
 * findByName, filterByIDorGene and setRedundancies, and done appends one row per item and hides
 * the mouse interceptor FindAction showed.
 */
package jp.elvera.systemplugins;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

import org.apache.commons.lang3.StringUtils;

class FindWorker extends SwingWorker<List<MeasurementListItem>, List<MeasurementListItem>> {

    /**
     * Stays null when the name field is blank or its pattern fails to compile; it is passed to
     * findByName either way.
     */
    private Pattern namePattern;
    /**
     * Stays null when the gene field is blank, which makes search skip ID and gene filtering.
     */
    private Pattern[] genePatterns;
    private final boolean matchAll;

    final FindAction findAction;

    FindWorker(final FindAction findAction) {
        super();
        Objects.requireNonNull(findAction);
        this.findAction = findAction;

        // Name keyword
        String name = this.findAction.searchPanel.nameField.getText().trim();
        if (StringUtils.isNotBlank(name)) {
            // Unless Regex is ticked the text is quoted, so characters such as . or * match
            // literally.
            name = this.findAction.searchPanel.selectNameRegex.isSelected() ? name : Pattern.quote(name);
            if (this.findAction.searchPanel.selectNameWholeWord.isSelected()) {
                name = StringUtils.wrap(name, "\\b");
            }
            // Example: name abc with Words ticked and Match Case unticked becomes
            // (?i).*\b\Qabc\E\b.*; the .* wrap lets the pattern match a whole name that merely
            // contains the keyword.
            name = StringUtils.wrap(name, ".*");
            if (!this.findAction.searchPanel.selectNameCaseSensitive.isSelected()) {
                name = "(?i)" + name;
            }

            try {
                this.namePattern = Pattern.compile(name);
            } catch (PatternSyntaxException patternSyntaxException) {
                // A bad user regex is only logged; namePattern keeps its null value and the search
                // still runs.
                FindMeasurementListsPlugin.logger.log(Level.SEVERE, name + " is not correct.", patternSyntaxException);
            }
        }

        // Gene keyword
        String gene = this.findAction.searchPanel.geneField.getText().trim();
        if (StringUtils.isNotBlank(gene)) {
            // Keywords split on any of space, pipe, comma or tab, runs counting as one: TP53,
            // BRCA1 yields TP53 and BRCA1. Gene keywords are always quoted, as there is no regex
            // option.
            this.genePatterns = Arrays.stream(StringUtils.split(gene, " |,\t"))
                    .map(keyword -> {
                        String regex = Pattern.quote(keyword);
                        if (this.findAction.searchPanel.selectGeneWholeWord.isSelected()) {
                            regex = StringUtils.wrap(regex, "\\b");
                        }
                        regex = StringUtils.wrap(regex, ".*");
                        if (!this.findAction.searchPanel.selectGeneCaseSensitive.isSelected()) {
                            regex = "(?i)" + regex;
                        }

                        try {
                            return Pattern.compile(regex);
                        } catch (PatternSyntaxException patternSyntaxException) {
                            FindMeasurementListsPlugin.logger.log(Level.SEVERE, regex + " is not correct.", patternSyntaxException);
                            return null;
                        }
                    })
                    .filter(Objects::nonNull)   // Exclude invalid patterns
                    .toArray(Pattern[]::new);
        }

        this.matchAll = Objects.equals(this.findAction.searchPanel.andComboBox.getSelectedItem(), "and");
    }

    protected List<MeasurementListItem> search() {
        // Search by Name
        List<MeasurementListItem> items = this.findAction.searchPanel.findByName(this.namePattern);

        // Search by ID and Gene
        if (this.genePatterns != null) {
            // Keeps entries with a non-null gene name whose measurement ID or gene name matches at
            // least one keyword; e.g. keyword TP53 keeps an entry whose value is TP53 even if its
            // key does not match.
            final Map<String, String> measurementIDGeneNameMap = this.findAction.searchPanel.mainWindow.series.getPlatform().getGeneNameMap().entrySet().stream()
                    .filter(entry -> entry.getValue() != null)
                    .filter(entry -> {
                        for (final Pattern geneNamePattern : this.genePatterns) {
                            if (geneNamePattern.matcher(entry.getKey()).find()) {
                                // Add this Entry if its key matches the keyword
                                return true;
                            }
                            if (geneNamePattern.matcher(entry.getValue()).find()) {
                                // Add this Entry if its value matches the keyword
                                return true;
                            }
                        }
                        return false;
                    })
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            items = this.findAction.searchPanel.filterByIDorGene(items, this.genePatterns, measurementIDGeneNameMap, matchAll);
        }

        this.findAction.searchPanel.setRedundancies(items);

        return items;
    }

    @Override
    protected void done() {
        final DefaultTableModel model = (DefaultTableModel) this.findAction.searchPanel.resultTable.getModel();

        try {
            // Cells follow TABLE_COLUMN_INDEX 0 to 5: unticked selector, name, size, redundancy,
            // folder path, ID. addRow fires insert events, which the model listener ignores, so
            // Copy and Remove stay disabled until a row is ticked.
            this.get().forEach(item -> model.addRow(
                    new Object[]{Boolean.FALSE, item.getName(), item.getSize(), item.getRedundancy(), item.getFolderPath(), item.getId()}
            ));

            // FindAction emptied the table first, so the count equals the number of hits; %,d
            // groups digits, e.g. 1234 shows as 1,234 Found in an English locale.
            this.findAction.searchPanel.foundLabel.setText(String.format("%,d Found", model.getRowCount()));

        } catch (InterruptedException ignore) {
            FindMeasurementListsPlugin.logger.log(Level.INFO, "Catch InterruptedException.", ignore);

        } catch (ExecutionException e) {
            final Throwable throwable = e.getCause();
            FindMeasurementListsPlugin.logger.log(Level.WARNING, "Catch ExecutionException.", throwable);
            throw new RuntimeException(throwable);

        } finally {
            FrameworkComponentUtilities.hideMouseInterceptor();
        }
    }

    @Override
    protected List<MeasurementListItem> doInBackground() {
        return this.search();
    }

}
