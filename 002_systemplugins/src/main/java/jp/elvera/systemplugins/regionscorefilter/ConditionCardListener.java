/*
 * Switches the owner's condition panel between its range card and its normal card on each watched
 * property change, based on the sign of the owner's current parameter.
 */
package jp.elvera.systemplugins.regionscorefilter;

import java.awt.CardLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

/**
 * 選択条件コンボボックスの状態に応じたパネルの変更を処理するリスナです。
 *
 */
class ConditionCardListener implements PropertyChangeListener {

	final RegionFilterPanel owner;
	
	/**
	 * @param owner
	 */
	ConditionCardListener (final RegionFilterPanel owner) {
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange (PropertyChangeEvent evt) {
		// Without a parameter or a sign there is nothing to decide, so the shown card stays.
		if (this.owner.parameter == null || this.owner.parameter.getSign() == null) {
			return;
		}

		// Both range conditions show the range card, and every other condition the normal card.
		final CardLayout layout = (CardLayout)this.owner.conditionPanel.getLayout();
		switch (this.owner.parameter.getSign()) {
		case IN_RANGE:
		case OUT_OF_RANGE:
			layout.show(this.owner.conditionPanel, RegionFilterPanel.RANGE_CARD);
			break;
		default:
			layout.show(this.owner.conditionPanel, RegionFilterPanel.NORMAL_CARD);
			break;
		}
	}

}
