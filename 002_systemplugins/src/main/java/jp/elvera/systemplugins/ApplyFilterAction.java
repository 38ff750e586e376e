/*
 * Opens the advanced filter dialog for the sample selection dialog's table and turns the chosen
 * filter map into one row filter on the table's sorter. The dialog is offered the parameter
 * columns followed by the sample information columns, and the same combined order is later used to
 * find each filtered column's position. The owner's filterMap is both the dialog's starting state
 * and where the result is saved, so reopening starts from the last applied filter. Within a column
 * the chosen values are ORed, and across columns the results are ANDed.
 */
package jp.elvera.systemplugins;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Objects;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import jp.elvera.framework.model.SelectableColumnModel;
import jp.elvera.framework.ui.sample.AdvancedFilterDialog;

class ApplyFilterAction extends AbstractAction {

    /**
     * サンプル選択ダイアログ。
     */
    final SampleSelectionDialog owner;

    /**
     * コンストラクタ。
     *
     * @param owner サンプル選択ダイアログ
     */
    ApplyFilterAction(SampleSelectionDialog owner) {
        super();
        this.owner = Objects.requireNonNull(owner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Parameter columns come first, then sample information columns; the index lookup below
        // counts positions in this same combined list.
        final var columnList = new ArrayList<SelectableColumnModel>(owner.parameterColumnList.getColumnList());
        columnList.addAll(owner.sampleInformationColumnList.getColumnList());
        final var dialog = new AdvancedFilterDialog(owner, owner.sampleTable, owner.filterMap,
                columnList, owner.owner.series.getPlatform().getSeriesNames());
        dialog.setSize(new Dimension(640, 480));
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        dialog.dispose();

        // The results are read only after setVisible returns and the dialog is disposed; nothing
        // changes unless the dialog reports that a filter was applied.
        if (!dialog.isFiltered()) {
            return;
        }

        owner.filterMap = dialog.getFilterMap();

        // Search を一旦クリア
        owner.searchToolBar.clear();

        final var rowFilterList = new ArrayList<RowFilter<TableModel, Integer>>();
        // A column whose value map is empty gives an orFilter over an empty list, which excludes
        // every row.
        owner.filterMap.forEach((columnName, valueMap) -> {
            if (AdvancedFilterDialog.FILTER_SERIES_COLUMN.getName().equals(columnName)) {
                final var seriesRowFilterList = new ArrayList<RowFilter<TableModel, Integer>>();
                valueMap.forEach((v, o) -> {
                    final var filter = new SeriesNameFilter(this, v);
                    // "is not" keeps the rows outside the series, as for the other columns.
                    if (AdvancedFilterDialog.Operator.NOT_EQUAL == o) {
                        seriesRowFilterList.add(RowFilter.notFilter(filter));
                    } else {
                        seriesRowFilterList.add(filter);
                    }
                });
                rowFilterList.add(RowFilter.orFilter(seriesRowFilterList));
                return;
            }

            // Finds the first list position whose column name equals the key; the result is -1 if
            // there is none, and that column is then skipped.
            final var index = Stream.iterate(0, i -> i + 1)
                    .limit(columnList.size())
                    .filter(i -> Objects.equals(columnList.get(i).getName(), columnName))
                    .findFirst()
                    .orElse(-1);
            if (index < 0) {
                return;
            }

            // The list position is shifted past the SampleColumn columns and converted from a view
            // index to a model index; e.g. with 3 SampleColumn constants, list position 1 becomes
            // view column 4.
            final var converted = owner.sampleTable.convertColumnIndexToModel(index + SampleColumn.values().length);
            final var valueRowFilterList = new ArrayList<RowFilter<TableModel, Integer>>();
            valueMap.forEach((v, o) -> {
                RowFilter<TableModel, Integer> filter = new ColumnValueFilter(this, converted, v);
                if (AdvancedFilterDialog.Operator.NOT_EQUAL == o) {
                    filter = RowFilter.notFilter(filter);
                }
                valueRowFilterList.add(filter);
            });
            rowFilterList.add(RowFilter.orFilter(valueRowFilterList));
        });

        // The table's sorter must be a TableRowSorter, or this cast throws ClassCastException. The
        // sorter holds one row filter, and setRowFilter replaces it. An empty rowFilterList gives
        // an andFilter that includes every row.
        final var sorter = (TableRowSorter<?>) owner.sampleTable.getRowSorter();
        sorter.setRowFilter(RowFilter.andFilter(rowFilterList));

        // Both are refreshed after the filter is set so they reflect the rows now visible.
        owner.updateCheckAllBox();
        owner.updateCountLabel();
    }
}
