// Stand-in for the host program (not the host itself).
package jp.elvera.framework.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A document in which tabs are replaced by spaces. */
public class TabReplacedDocument extends PlainDocument {
	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		super.insertString(offset, text == null ? null : text.replace('\t', ' '), attributes);
	}
}
