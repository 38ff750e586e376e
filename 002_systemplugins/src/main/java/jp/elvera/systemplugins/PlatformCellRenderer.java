/*
 * Draws the entries of a panel's platform combo box and greys out the platform that the partner
 * panel has selected. Only the text color changes; PlatformSelectionListener is what turns such a
 * choice back.
 */
package jp.elvera.systemplugins;

import java.awt.Component;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * 他方のパネルで選択されているプラットフォームを選択出来なくするためのセルレンダラです。
 */
class PlatformCellRenderer extends BasicComboBoxRenderer {

	final SampleMatchPanel owner;
	
	PlatformCellRenderer (final SampleMatchPanel owner) {
		super();
		this.owner = Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see javax.swing.plaf.basic.BasicComboBoxRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent (final JList list, final Object value, final int index, final boolean selected, final boolean hasFocus) {
		// The base renderer returns itself after choosing colors for a selected or plain row, so
		// super.getForeground() below is the color it just set.
		final var result = (JLabel)super.getListCellRendererComponent(list, value, index, selected, hasFocus);
		// A null value has no platform to compare, so it keeps the base colors.
		if (Objects.isNull(value)) {
			return result;
		}

		final boolean enabled = Objects.isNull(this.owner.anotherPanel) ||
				! Objects.equals(((PlatformItem)value).getPlatform(), this.owner.anotherPanel.getSelectedPlatform());
		if (enabled) {
			result.setForeground(super.getForeground());
		} else {
			result.setForeground(UIManager.getColor("Button.disabledText"));
		}

		return result;
	}

}
