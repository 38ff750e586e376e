/*
 * Turns every edit of a cutoff text field into a float passed to setValue, which each subclass
 * binds to one cutoff. Insert, remove and attribute changes all reparse the whole document text
 * rather than the changed piece. The stored value therefore reflects the full field after each
 * event.
 */
package jp.elvera.systemplugins.regionscorefilter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

abstract class CutoffDocumentListener implements DocumentListener {

    @Override
    public void changedUpdate(DocumentEvent e) {
        this.updateFromDocument(e);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.updateFromDocument(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.updateFromDocument(e);
    }

    /**
     * Subclasses route the parsed value, NaN included, to their own cutoff setter.
     */
    abstract void setValue(float value);

    private void updateFromDocument(DocumentEvent e) {
        String text = this.getDocumentText(e);
        try {
            // Text like "1e" mid-typing or an empty field throws, and the value becomes NaN.
            this.setValue(Float.parseFloat(text));
        } catch (NumberFormatException ex) {
            this.setValue(Float.NaN);
        }
    }

    private String getDocumentText(DocumentEvent e) {
        Document document = e.getDocument();
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException ex) {
            // Falls back to empty text, which the parse in updateFromDocument turns into NaN.
            return "";
        }
    }
}
