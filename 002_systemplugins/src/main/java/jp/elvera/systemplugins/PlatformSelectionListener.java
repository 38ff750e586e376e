/*
 * Keeps one panel's platform choice apart from its partner's and refills its sample column list
 * for the chosen platform. A deselect event records the previous item. The select event that
 * follows then does one of two things. If the partner already holds the new platform, it rolls
 * back to the previous item. Otherwise it rebuilds the column list and picks the column the
 * partner uses.
 */
package jp.elvera.systemplugins;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.stream.IntStream;

import jp.elvera.framework.model.ColumnModel;
import jp.elvera.framework.model.IPlatform;

class PlatformSelectionListener implements ItemListener {

	/**
	 * 直前に選択解除された項目です。
	 */
	private Object pendingItem;

	
	final SampleMatchPanel owner;
	
	PlatformSelectionListener (final SampleMatchPanel owner) {
		super();
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			// JComboBox fires DESELECTED for the old item before SELECTED for the new one, so this
			// holds the previous choice when the clash check below runs.
			this.pendingItem = evt.getItem();
		} else if (evt.getStateChange() == ItemEvent.SELECTED) {
			final IPlatform selected = ((PlatformItem)evt.getItem()).getPlatform();

			if (Objects.nonNull(this.owner.anotherPanel) && Objects.equals(this.owner.anotherPanel.getSelectedPlatform(), selected)) {
				if (Objects.nonNull(this.pendingItem)) {
					// 選択不可能なプラットフォームを選択しようとした場合、sampleColumnComboBoxの選択項目を保存して元の選択に戻す
					final Object columnName = this.owner.sampleColumnComboBox.getSelectedItem();
					// Reverting fires another deselect/select pair, and that select rebuilds the
					// column list for the old platform. The column saved above is then put back.
					this.owner.platformComboBox.setSelectedItem(this.pendingItem);
					this.owner.sampleColumnComboBox.setSelectedItem(columnName);
				} else if (this.owner.platformComboBox.getItemCount() > 2) {
					// anotherに選ばれていないプラットフォームがあるときそれを選択
					this.owner.platformComboBox.setSelectedIndex(1);
				} else {
					// そのような場合はプラットフォーム選択をクリア
					this.owner.platformComboBox.setSelectedItem(null);
				}
			} else {
				// changed sampleColumn list
				this.owner.sampleColumnComboBox.removeAllItems();
				// Drops the seven column IDs listed below and orders the rest by name, ignoring
				// case.
				Arrays.stream(selected.getSampleColumns())
					.filter(column -> {
						switch (column.getID()) {
						case "IMAGE":
						case "FILES":
						case "FILENAME":
						case "DATE_CREATED":
						case "DATE_MODIFIED":
						case "SAMPLE_IMPORT_INFORMATION":
						case "FORMAT_INFORMATION":
							return false;
						default:
							return true;
						}
					})
					.sorted(Comparator.comparing(ColumnModel::getName, String.CASE_INSENSITIVE_ORDER))
					.forEach(this.owner.sampleColumnComboBox::addItem);
				if (this.owner.sampleColumnComboBox.getItemCount() > 0) {
					int index = 0;
					if (Objects.nonNull(this.owner.anotherPanel)) {
						// Picks the column whose name equals the partner's selected column name,
						// else the first. For example, with the partner on "Age" and "Age" at
						// index 2 here, index 2 is selected.
						index = IntStream.range(0, this.owner.sampleColumnComboBox.getItemCount())
								.filter(itemIndex -> Objects.equals(this.owner.sampleColumnComboBox.getModel().getElementAt(itemIndex).getName(), this.owner.anotherPanel.getSelectedSampleColumnName()))
								.findFirst()
								.orElse(0);
					}
					this.owner.sampleColumnComboBox.setSelectedIndex(index);
				}
			}
		}
	}

}
