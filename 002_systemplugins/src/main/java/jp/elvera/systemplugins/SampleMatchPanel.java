/*
 * Shows one side of a sample matcher: a platform choice, a sample column choice and a table whose
 * columns hold sample ID, match flag, sample name and the value to compare.
 * getSelectedSampleColumnValueSet() gives this side's values. match() flags and selects the rows
 * whose value is in a given set and sorts them to the top. anotherPanel links the partner panel,
 * which the platform listener and renderer read to keep both sides on different platforms.
 * addSampleInformation() turns the selected rows into numbered groups stored on the platform.
 */
package jp.elvera.systemplugins;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IOrganism;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.SelectableColumnModel;
import jp.elvera.framework.ui.ColumnHideTable;
import jp.elvera.framework.ui.UneditableTableModel;

import org.apache.commons.lang3.StringUtils;

class SampleMatchPanel extends JPanel {

	final JComboBox<PlatformItem> platformComboBox;

	/**
	 * sampleColumnComboBox
	 */
	final JComboBox<SelectableColumnModel> sampleColumnComboBox;

	/**
	 * table
	 */
	final ColumnHideTable sampleInformationTable;

	/**
	 * Null until linked. It is not final because setAnotherPanel() replaces it.
	 */
	SampleMatchPanel anotherPanel;

	/**
	 * counter
	 */
	private final JLabel counterLabel;

	/**
	 * Column index of the sample ID.
	 */
	static final int COLUMN_SAMPLE_ID = 0;

	/**
	 * Column index of the match flag.
	 */
	static final int COLUMN_MATCHED = 1;

	/**
	 * Column index of the sample name.
	 */
	static final int COLUMN_SAMPLE_NAME = 2;

	/**
	 * Column index of the value to match.
	 */
	private static final int COLUMN_VALUE = 3;

	final MatchSamplesFrame frame;

	/**
	 * 
	 * @param frame
	 * @param anotherPanel
	 */
	SampleMatchPanel (final MatchSamplesFrame frame, final SampleMatchPanel anotherPanel) {
		super();
		this.frame = Objects.requireNonNull(frame);
		this.anotherPanel = anotherPanel;

		this.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Platform filter
		this.add(new JLabel("Platform:"));
		this.platformComboBox = new JComboBox<>();
		this.add(this.platformComboBox);

		// Sample Column filter
		this.add(new JLabel("Sample Column to Match:"));
		this.sampleColumnComboBox = new JComboBox<>();
		this.add(this.sampleColumnComboBox);

		// table
		this.add(Box.createVerticalStrut(5));
		this.sampleInformationTable = new ColumnHideTable(new UneditableTableModel());
		this.add(new JScrollPane(this.sampleInformationTable));
		// Disabled so clicks do not change the row selection, which match() sets to mark matches
		// and addSampleInformation() reads.
		this.sampleInformationTable.setEnabled(false);

		// counter
		this.counterLabel = new JLabel("0/0");
		// Unbounded width with preferred height lets BoxLayout stretch the label across the panel
		// without making it taller, so right alignment puts the count at the right edge.
		this.counterLabel.setMaximumSize(new Dimension(Short.MAX_VALUE, this.counterLabel.getPreferredSize().height));
		this.counterLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.add(this.counterLabel);

		// A Y-axis BoxLayout lines children up by alignmentX. Giving every child LEFT_ALIGNMENT
		// keeps them flush left instead of offset from each other.
		Arrays.stream(this.getComponents()).forEach(component -> ((JComponent)component).setAlignmentX(Component.LEFT_ALIGNMENT));

		// list platforms that have samples
		((IOrganism)SubioPlatform.getInstance().getOrganismManager().getSelectedElement()).getPlatformList().stream()
			.filter(IPlatform::hasSamples)
			.sorted((platform1, platform2) -> StringUtils.compareIgnoreCase(platform1.getName(), platform2.getName()))
			.forEach(platform -> this.platformComboBox.addItem(new PlatformItem(frame, platform)));

		// Adding the first item to an empty DefaultComboBoxModel selects it. Clearing that before
		// the listener is attached means the selection below reaches PlatformSelectionListener as
		// a SELECTED event.
		this.platformComboBox.setSelectedIndex(-1);
		this.platformComboBox.addItemListener(new PlatformSelectionListener(this));
		this.platformComboBox.setRenderer(new PlatformCellRenderer(this));

		// add Listener
		this.sampleColumnComboBox.addItemListener(new SampleSelectionListener(this));

		// set selection
		if (Objects.nonNull(this.anotherPanel)) {
			// A panel built without a partner takes the first platform, so one built with a
			// partner starts on the second. With one platform or none, the choice is cleared.
			if (this.platformComboBox.getItemCount() > 1) {
				// anotherに選ばれていないプラットフォームがあるときそれを選択
				this.platformComboBox.setSelectedIndex(1);
			} else {
				// そのような場合はプラットフォーム選択をクリア
				this.platformComboBox.setSelectedItem(null);
			}
		} else {
			if (this.platformComboBox.getModel().getSize() > 0) {
				// select first item
				this.platformComboBox.setSelectedIndex(0);
			}
		}
	}

	IPlatform getSelectedPlatform () {
		final var item = (PlatformItem)this.platformComboBox.getSelectedItem();
		if (Objects.isNull(item)) {
			return null;
		}
		return item.getPlatform();
	}

	String getSelectedSampleColumnName () {
		final var name = this.sampleColumnComboBox.getSelectedItem();
		if (Objects.isNull(name)) {
			return null;
		}
		return name.toString();
	}

	/**
	 * Collects the distinct non-blank value cells over all rows. For example, "A", "", "A", "B"
	 * give {"A", "B"}. Cells are cast to String.
	 */
	Set<String> getSelectedSampleColumnValueSet () {
		return IntStream.range(0, this.sampleInformationTable.getRowCount())
				.mapToObj(index -> (String)this.sampleInformationTable.getValueAt(index, COLUMN_VALUE))
				.filter(StringUtils::isNotBlank)
				.collect(Collectors.toSet());
	}

	void match (final Set<String> source) {
		// Sets all selected lines to unselected state
		this.sampleInformationTable.clearSelection();

		IntStream.range(0, this.sampleInformationTable.getRowCount()).forEachOrdered(index -> {
			if (source.contains(this.sampleInformationTable.getValueAt(index, COLUMN_VALUE))) {
				this.sampleInformationTable.setValueAt(Boolean.TRUE, index, COLUMN_MATCHED);
				this.sampleInformationTable.addRowSelectionInterval(index, index);
			} else {
				this.sampleInformationTable.setValueAt(Boolean.FALSE, index, COLUMN_MATCHED);
			}
		});

		// Sorts matched lines to the top, then by value
		if (this.sampleInformationTable.getSelectedRowCount() > 0) {
			// Clearing first makes the next call a real change even when the keys match the last
			// ones, so a sorter that skips identical keys still re-sorts by the new flags.
			this.sampleInformationTable.getRowSorter().setSortKeys(null);
			this.sampleInformationTable.getRowSorter().setSortKeys(Arrays.asList(
					new RowSorter.SortKey(COLUMN_MATCHED, SortOrder.DESCENDING),
					new RowSorter.SortKey(COLUMN_VALUE, SortOrder.ASCENDING)
					));
		}

		// counter
		this.counterLabel.setText(String.format("%,d/%,d", this.sampleInformationTable.getSelectedRowCount(), this.sampleInformationTable.getRowCount()));
	}

	void setAnotherPanel (final SampleMatchPanel source) {
		this.anotherPanel = source;
	}

	/**
	 * Expects a selected platform. Maps each selected row's sample ID to its value, numbers the
	 * distinct values from 1 in natural order, and stores each sample's number as text. For
	 * example, values "x", "w", "x" give w→1 and x→2, so the samples get "2", "1", "2".
	 */
	void addSampleInformation (final String columnName) {
		final Map<String, Object> selectedSampleValueMap = new HashMap<>();
		Arrays.stream(this.sampleInformationTable.getSelectedRows())
				.forEach(index -> selectedSampleValueMap.put((String)this.sampleInformationTable.getValueAt(index, COLUMN_SAMPLE_ID), this.sampleInformationTable.getValueAt(index, COLUMN_VALUE)));
		// The one-element array acts as a counter that the lambda below can increment.
		final int[] cnt = {1};
		// 値⇒番号の対応
		final Map<Object, Integer> valueNumberMap = new HashMap<>();
		selectedSampleValueMap.values().stream()
			.distinct()
			.sorted()
			.forEachOrdered(value -> valueNumberMap.put(value, cnt[0]++));
		final var valueMap = selectedSampleValueMap.keySet().stream()
			.collect(Collectors.toMap(sampleId -> sampleId, sampleId -> valueNumberMap.get(selectedSampleValueMap.get(sampleId)).toString()));
		this.getSelectedPlatform().addSampleInformation(columnName, valueMap);
	}

}
