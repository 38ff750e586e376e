// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** A table with a TableRowSorter; its columns stay in place, as in the host. */
public class DefaultTable extends JTable {
	public DefaultTable() {
		super();
		setAutoCreateRowSorter(true);
		getTableHeader().setReorderingAllowed(false);
	}

	public DefaultTable(TableModel model) {
		super(model);
		setAutoCreateRowSorter(true);
		getTableHeader().setReorderingAllowed(false);
	}
}
