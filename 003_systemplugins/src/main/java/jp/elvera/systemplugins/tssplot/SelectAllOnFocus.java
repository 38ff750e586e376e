/*
 * Selects a text field's entire content when it gains permanent focus, so typing replaces the old
 * value.
 */
package jp.elvera.systemplugins.tssplot;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class SelectAllOnFocus extends FocusAdapter {
	final AxisControlPanel owner;

	SelectAllOnFocus(final AxisControlPanel owner) {
		this.owner = owner;
	}
	
	/* (非 Javadoc)
	 * @see java.awt.event.FocusAdapter#focusGained(java.awt.event.FocusEvent)
	 */
	@Override
	public void focusGained(final FocusEvent e) {
		// Temporary focus changes are ignored; the cast requires attaching this only to
		// JTextFields.
		if (!e.isTemporary()) {
			final JTextField field = (JTextField) e.getComponent();
			field.selectAll();
		}
	}
}
