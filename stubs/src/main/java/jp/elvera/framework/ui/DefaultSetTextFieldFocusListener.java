// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/** Puts the default text back into a text field that is left empty. */
public class DefaultSetTextFieldFocusListener implements FocusListener {
	private final String defaultText;

	public DefaultSetTextFieldFocusListener(String defaultText) {
		this.defaultText = defaultText;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (e.getSource() instanceof JTextComponent) {
			JTextComponent field = (JTextComponent) e.getSource();
			if (field.getText().isBlank()) {
				field.setText(defaultText);
			}
		}
	}
}
