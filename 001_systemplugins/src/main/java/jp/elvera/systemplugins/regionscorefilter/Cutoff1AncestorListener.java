/*
 * When a cutoff-1 text field or one of its ancestors becomes shown, as on a card switch, its text
 * is parsed into cutoff1. The parameter then follows the field now on screen rather than its
 * hidden twin.
 */
package jp.elvera.systemplugins.regionscorefilter;

import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;

import jp.elvera.framework.event.AncestorAdapter;

class Cutoff1AncestorListener extends AncestorAdapter {
    final RegionFilterPanel owner;

    Cutoff1AncestorListener(RegionFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        // The source is the text field that createCutoffField attached this listener to.
        JTextField field = (JTextField)event.getSource();
        try {
            // Empty or unparsable text throws, and the cutoff becomes NaN.
            this.owner.parameter.setCutoff1(Float.parseFloat(field.getText()));
        } catch (NumberFormatException e) {
            this.owner.parameter.setCutoff1(Float.NaN);
        }
    }
}
