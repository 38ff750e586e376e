/*
 * Turns every text change in a score field into one float callback. Insert, remove and
 * attribute-change events all re-read the whole document and pass its parsed value, or NaN when
 * the text is empty or not a number. Subclasses implement onValueChanged and report to the owning
 * RegionFilterPanel.
 */
package jp.elvera.systemplugins.regionscorefilter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * スコア値を入力するテキストフィールドの変化時値を取得するクラス
 *
 */
abstract class TextFieldValueListener implements DocumentListener {

	final RegionFilterPanel owner;

	TextFieldValueListener(RegionFilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		onTextChanged(e);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		onTextChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		onTextChanged(e);
	}

	/**
	 * Attribute-only changes land here too, so the same value can be reported again.
	 */
	private void onTextChanged(DocumentEvent e) {
		String value = getDocumentText(e);
		try {
			// Empty or unparsable text throws, so a cleared field reports NaN.
			onValueChanged(Float.parseFloat(value));
		} catch (NumberFormatException ex) {
			// For example, "1.5" gives 1.5, but "1.5." or "" gives NaN.
			onValueChanged(Float.NaN);
		}
	}

	/**
	 * テキスト変更イベント発生時に呼び出す
	 */
	abstract void onValueChanged(float value);

	/**
	 * The whole text is read on each event; a BadLocationException is treated as empty text, which
	 * onTextChanged turns into NaN.
	 */
	private String getDocumentText(DocumentEvent e) {
		Document d = e.getDocument();
		try {
			return d.getText(0, d.getLength());
		} catch (BadLocationException ex) {
			return "";
		}
	}
}
