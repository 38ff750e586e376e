package jp.elvera.systemplugins;

import java.util.Objects;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * A filter to show only partial sample list.
 *
 */
class ColumnValueRowFilter extends RowFilter<TableModel, Integer>
{
    // A value to determine whether the row is displayed or not.
    private final Object expectedValue;

    // Column index to apply a filter for
    private final int columnIndex;

    final ImportMSigDbDialog owner;

    /**
     * Constructs a instance.
     *
     * @param owner owner dialog
     * @param value expected value
     * @param columnIndex column index
     */
    ColumnValueRowFilter(ImportMSigDbDialog owner, Object value, int columnIndex)
    {
        super();

        this.owner = owner;
        
        this.expectedValue = value;
        this.columnIndex = columnIndex;
    }

    @Override
    public boolean include(Entry<? extends TableModel, ? extends Integer> entry)
    {
        // A null expected value disables the filter, so every row is shown.
        if (Objects.isNull(this.expectedValue))
        {
            return true;
        }

        // Compares with equals against the model value in columnIndex, so types must match too;
        // Integer 1 does not equal Long 1.
        return Objects.equals(this.expectedValue, entry.getValue(this.columnIndex));
    }
}
