// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A document that takes digits only. */
public class IntegerDocument extends PlainDocument {
	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		if (text != null && text.chars().allMatch(Character::isDigit)) {
			super.insertString(offset, text, attributes);
		}
	}
}
