// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** A table with a TableRowSorter. */
public class DefaultTable extends JTable {
	public DefaultTable() {
		super();
		setAutoCreateRowSorter(true);
	}

	public DefaultTable(TableModel model) {
		super(model);
		setAutoCreateRowSorter(true);
	}
}
