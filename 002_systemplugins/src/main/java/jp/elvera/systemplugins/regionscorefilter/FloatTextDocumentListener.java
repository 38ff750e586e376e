package jp.elvera.systemplugins.regionscorefilter;

import java.util.Objects;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 指定されたJTextFieldの入力を監視し、条件パラメータを実値更新します。
 */
abstract class FloatTextDocumentListener implements DocumentListener {

	/**
	 * コンストラクタです。
	 * @param owner
	 */
	FloatTextDocumentListener (final RegionFilterPanel owner) {
		// The owner is only null-checked, not kept; subclasses hold their own reference.
		Objects.requireNonNull(owner);
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public void changedUpdate (DocumentEvent evt) {
		this.handleDocumentChange(evt);
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public void insertUpdate (DocumentEvent evt) {
		this.handleDocumentChange(evt);
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	@Override
	public void removeUpdate (DocumentEvent evt) {
		this.handleDocumentChange(evt);
	}

	/**
	 * ドキュメントの変更を処理します。
	 * @see #changedUpdate(DocumentEvent)
	 * @see #insertUpdate(DocumentEvent)
	 * @see #removeUpdate(DocumentEvent)
	 */
	private void handleDocumentChange (DocumentEvent evt) {
		// Re-parses the whole document on every insert, removal or attribute change, so each
		// keystroke updates the parameter. Blank or partial text such as "1e" gives NaN.
		final String text = this.readDocumentText(evt);
		try {
			this.setValue(Float.parseFloat(text));
		} catch (NumberFormatException ex) {
			this.setValue(Float.NaN);
		}
	}

	/**
	 * 値を設定します。
	 * @param value
	 */
	abstract void setValue (float value);

	/**
	 * TextFieldへの変更イベントのドキュメントから、テキストを抽出します。
	 * @param evt 変更イベント
	 * @return テキスト
	 */
	private String readDocumentText (DocumentEvent evt) {
		final Document doc = evt.getDocument();
		try {
			return doc.getText(0, doc.getLength());
		} catch (BadLocationException ex) {
			// Reading from 0 to the length stays in bounds. If the read fails, empty text is
			// passed on and gives NaN.
			return "";
		}
	}

}
