// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui.sample;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import jp.elvera.framework.model.ColumnModel;
import jp.elvera.framework.model.SelectableColumnModel;

/**
 * A modal dialog that edits sample filter conditions (column, value, operator): combo boxes "column", "value" and
 * "operator", buttons "Add" and "Remove", the list "conditions", and "OK" / "Cancel". OK makes isFiltered() true.
 */
public class AdvancedFilterDialog extends JDialog {
	public enum Operator {
		EQUAL("is"), NOT_EQUAL("is not");

		private final String label;

		Operator(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/** The pseudo column that filters by the series that hold a sample. */
	public static final ColumnModel FILTER_SERIES_COLUMN = new ColumnModel("SERIES_NAMES", "Series");

	private final Map<String, Map<Object, Operator>> filterMap = new LinkedHashMap<>();
	private final DefaultListModel<String> conditions = new DefaultListModel<>();
	private final List<Object[]> conditionList = new ArrayList<>();
	private boolean filtered;

	public AdvancedFilterDialog(Frame owner, JTable table, Map<String, Map<Object, Operator>> filterMap,
			List<SelectableColumnModel> columns, String[] seriesNames) {
		super(owner, "Advanced Filter", true);
		setName("advancedFilterDialog");
		if (filterMap != null) {
			filterMap.forEach((column, values) -> values.forEach((value, op) -> addCondition(column, value, op)));
		}
		List<ColumnModel> columnChoices = new ArrayList<>();
		columnChoices.add(FILTER_SERIES_COLUMN);
		columnChoices.addAll(columns);
		JComboBox<ColumnModel> columnBox = new JComboBox<>(columnChoices.toArray(new ColumnModel[0]));
		columnBox.setName("column");
		JComboBox<Operator> operatorBox = new JComboBox<>(Operator.values());
		operatorBox.setName("operator");
		JComboBox<Object> valueBox = new JComboBox<>();
		valueBox.setName("value");
		Runnable fillValues = () -> valueBox.setModel(new DefaultComboBoxModel<>(
				valuesOf((ColumnModel) columnBox.getSelectedItem(), table, seriesNames)));
		columnBox.addActionListener(e -> fillValues.run());
		fillValues.run();
		JButton add = new JButton("Add");
		add.setName("add");
		add.addActionListener(e -> {
			ColumnModel column = (ColumnModel) columnBox.getSelectedItem();
			if (column != null && valueBox.getSelectedItem() != null) {
				addCondition(column.getName(), valueBox.getSelectedItem(), (Operator) operatorBox.getSelectedItem());
			}
		});
		JList<String> conditionView = new JList<>(conditions);
		conditionView.setName("conditions");
		JButton remove = new JButton("Remove");
		remove.setName("remove");
		remove.addActionListener(e -> {
			int[] rows = conditionView.getSelectedIndices();
			for (int i = rows.length - 1; i >= 0; i--) {
				Object[] c = conditionList.remove(rows[i]);
				conditions.remove(rows[i]);
				this.filterMap.get(c[0]).remove(c[1]);
				if (this.filterMap.get(c[0]).isEmpty()) {
					this.filterMap.remove(c[0]);
				}
			}
		});
		JButton ok = new JButton("OK");
		ok.setName("ok");
		ok.addActionListener(e -> {
			filtered = true;
			setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.setName("cancel");
		cancel.addActionListener(e -> setVisible(false));
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(columnBox);
		top.add(operatorBox);
		top.add(valueBox);
		top.add(add);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(remove);
		south.add(cancel);
		south.add(ok);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(conditionView), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}

	/** Whether the dialog was closed with OK. */
	public boolean isFiltered() {
		return filtered;
	}

	/** Column name -> value -> operator of the conditions. */
	public Map<String, Map<Object, Operator>> getFilterMap() {
		return filterMap;
	}

	private void addCondition(String column, Object value, Operator op) {
		Map<Object, Operator> values = filterMap.computeIfAbsent(column, k -> new LinkedHashMap<>());
		if (values.containsKey(value)) {
			int i = conditionList.indexOf(conditionList.stream().filter(c -> c[0].equals(column) && c[1].equals(value)).findFirst().get());
			conditionList.remove(i);
			conditions.remove(i);
		}
		values.put(value, op);
		conditionList.add(new Object[] { column, value, op });
		conditions.addElement(column + " " + op + " " + value);
	}

	/** The values offered for a column: series names, or the distinct values of the table column of that name. */
	private static Object[] valuesOf(ColumnModel column, JTable table, String[] seriesNames) {
		if (column == FILTER_SERIES_COLUMN) {
			return seriesNames == null ? new Object[0] : seriesNames.clone();
		}
		Set<Object> values = new LinkedHashSet<>();
		TableModel model = table.getModel();
		for (int c = 0; c < model.getColumnCount(); c++) {
			if (column.getName().equals(model.getColumnName(c))) {
				for (int r = 0; r < model.getRowCount(); r++) {
					Object value = model.getValueAt(r, c);
					if (value != null && !"".equals(value)) {
						values.add(value);
					}
				}
				break;
			}
		}
		return values.stream().sorted(Comparator.comparing(String::valueOf)).toArray();
	}
}
